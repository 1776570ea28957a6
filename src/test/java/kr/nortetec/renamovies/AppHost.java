package kr.nortetec.renamovies;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kr.nortetec.renamovies.api.ServerApi;
import kr.nortetec.renamovies.service.MainService;
import kr.nortetec.renamovies.service.MovieService;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import stub.server.StandInServer;

/**
 * What the device does for the app under Robolectric: binds its services, runs the services and
 * activities it starts, and lets time pass. Used by the launcher and the tests.
 */
public class AppHost
{
	public static StandInServer server;

	/** Reply handlers of the app's requests, kept until the host has delivered them. */
	static final List<ResponseHandlerInterface> replyHandlers = new ArrayList<ResponseHandlerInterface>();

	/** The app's requests, so that a test can wait until they are answered. */
	static final List<RequestHandle> requests = new ArrayList<RequestHandle>();

	/**
	 * Starts the server stand-in (once) and points the app at it. The HTTP client holds a reply
	 * handler only weakly until its message is taken: a device's main looper takes it at once,
	 * here the looper runs only when the host lets it, so the host keeps the handlers.
	 */
	public static void startServer() throws Exception
	{
		if (server == null)
		{
			server = StandInServer.start(0);
		}
		ServerApi.baseUrl = "http://127.0.0.1:" + server.getPort() + "/snapmovie";
		Field client = ServerApi.class.getDeclaredField("client");
		client.setAccessible(true);
		client.set(null, new AsyncHttpClient()
		{
			@Override
			protected RequestHandle sendRequest(DefaultHttpClient http, HttpContext context, HttpUriRequest request, String type, ResponseHandlerInterface handler, Context caller)
			{
				synchronized (replyHandlers)
				{
					replyHandlers.add(handler);
				}
				RequestHandle handle = super.sendRequest(http, context, request, type, handler, caller);
				synchronized (requests)
				{
					requests.add(handle);
				}
				return handle;
			}
		});
	}

	/** Makes bindService reach the app's real MainService and MovieService. */
	public static void bindServices()
	{
		Application app = RuntimeEnvironment.getApplication();
		bind(app, MainService.class);
		bind(app, MovieService.class);
	}

	private static void bind(Application app, Class<? extends Service> type)
	{
		Intent intent = new Intent(app, type);
		Service service = Robolectric.buildService(type, intent).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), service.onBind(intent));
	}

	/** Runs the main looper's due tasks, lets the given time pass, and starts started services. */
	public static void idle(long millis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		Application app = RuntimeEnvironment.getApplication();
		Intent started;
		while ((started = shadowOf(app).getNextStartedService()) != null)
		{
			startService(started);
		}
	}

	@SuppressWarnings("unchecked")
	private static void startService(Intent intent)
	{
		try
		{
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			Robolectric.buildService(type, intent).create().startCommand(0, 1);
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Waits, letting time pass, until the condition holds; fails after timeoutMillis. */
	public static void waitFor(String what, long timeoutMillis, java.util.function.BooleanSupplier condition) throws InterruptedException
	{
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
			idle(20);
		}
	}

	/** Starts the launcher intent of the app and runs the start-up until the splash is gone. */
	public static MainActivity launch() throws Exception
	{
		MainActivity main = startLauncher();
		closeSplash(main, next(main));
		return main;
	}

	/** Starts the app's launcher activity, with the server stand-in and the services ready. */
	public static MainActivity startLauncher() throws Exception
	{
		startServer();
		bindServices();
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = launcher.getComponent();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		return (MainActivity) start(launcher).get();
	}

	/** Runs the splash the main screen started until it closes, and hands its result back. */
	public static void closeSplash(MainActivity main, Intent splashIntent) throws Exception
	{
		Activity splash = start(splashIntent).get();
		waitFor("the splash to close", 20000, splash::isFinishing);
		ShadowActivity shadow = shadowOf(splash);
		shadowOf(main).receiveResult(splashIntent, shadow.getResultCode(), shadow.getResultIntent());
		idle(100);
	}

	/** Runs Debian's ffmpeg (quiet, overwriting) and returns what it printed; fails on an error. */
	public static String ffmpeg(String... args) throws Exception
	{
		List<String> command = new ArrayList<String>(Arrays.asList("ffmpeg", "-nostdin", "-y", "-v", "error"));
		command.addAll(Arrays.asList(args));
		return run(command);
	}

	/** Runs a program and returns its output; fails when it does not exit with 0. */
	public static String run(List<String> command) throws Exception
	{
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(process.getInputStream().readAllBytes());
		assertEquals(out, 0, process.waitFor());
		return out;
	}

	/** The next activity the given one started, waiting for it. */
	public static Intent next(Activity from) throws InterruptedException
	{
		Intent[] intent = new Intent[1];
		waitFor("an activity start", 10000, () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		return intent[0];
	}

	@SuppressWarnings("unchecked")
	public static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException
	{
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		idle(0);
		return controller;
	}

	/** What the activity's window shows: each visible view with its id and text. */
	public static String screen(Activity activity)
	{
		StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
		describe(activity.getWindow().getDecorView(), 1, out);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
		{
			out.append("Dialog\n");
			describe(dialog.getWindow().getDecorView(), 1, out);
		}
		return out.toString();
	}

	private static void describe(View view, int depth, StringBuilder out)
	{
		if (view.getVisibility() != View.VISIBLE)
		{
			return;
		}
		String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
		if (id.length() > 0 || (text != null && text.length() > 0))
		{
			out.append("  ".repeat(depth)).append(view.getClass().getSimpleName()).append(id);
			if (view instanceof TabHost)
			{
				TabHost tabs = (TabHost) view;
				out.append(" (tab ").append(tabs.getCurrentTab() + 1).append(" of ").append(tabs.getTabWidget().getTabCount()).append(')');
			}
			if (text != null && text.length() > 0)
			{
				out.append(" \"").append(text).append('"');
			}
			out.append('\n');
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				describe(group.getChildAt(i), depth + 1, out);
			}
		}
	}

}
