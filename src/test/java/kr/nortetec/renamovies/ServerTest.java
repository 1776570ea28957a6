/*
 * Exercises the app's calls to the server AppHost runs: the notice list and flags read at start,
 * the choice of notice modes by locale, and event links in the notice page. It also covers a
 * database upgrade, push registration, pushed messages, movie logging, and a start with no answer.
 * Requests run as RequestHandles kept in AppHost.requests; settle waits until every one has
 * finished, then runs the main looper so the callbacks land. Several tests change static Settings2
 * fields or AppHost.server, and the last one restores the server in a finally block.
 */
package kr.nortetec.renamovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;

import com.google.android.gcm.GCMRegistrar;
import com.loopj.android.http.RequestHandle;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kr.nortetec.renamovies.service.MainServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import stub.server.StandInServer;

/** The app's server calls, notices and push, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest
{
	@Test
	public void startReadsNoticesAndFlagsAndShowsTheNoticeUntilTicked() throws Exception
	{
		AppHost.launch();
		MainApplication app = MainApplication.instance;

		InitialItem front = app.noticeList.get(0);
		// The first notice from the server is a visible front notice for all locales, with its
		// folder notice1.
		assertEquals(Arrays.asList("front", "all", "ours", "notice1", true), Arrays.asList(front.type, front.locale, front.option, front.folder, front.visible));
		assertEquals(Settings2.countryCode, app.getResources().getConfiguration().locale.getCountry());
		for (String pack : PackCatalog.getPackIds())
		{
			// Every pack's setting reads false after start.
			assertFalse(pack, app.getSettingBoolean(pack));
		}
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		WebView page = (WebView) notice.findViewById(R.id.D);
		// The notice page address is built from the entry's folder name.
		assertEquals("http://api.app.example/snapmovie/notice/notice1/index.html", shadowOf(page).getLastLoadedUrl());

		((CheckBox) notice.findViewById(R.id.C)).performClick();
		notice.findViewById(R.id.B).performClick();
		assertFalse(notice.isShowing());
		// Ticking the box and closing stores the notice as checked in MovieDatabase.
		assertTrue(MovieDatabase.getInstance().getNoticeCheck("notice1"));

		// Clearing setupDone makes the next launch run setup again. The mode is still 3, yet no
		// new dialog appears now that notice1 is checked.
		app.setupDone = false;
		AppHost.launch();
		assertEquals(3, Settings2.frontNoticeMode);
		assertEquals(notice, ShadowDialog.getLatestDialog());
	}

	@Test
	public void noticeModesTakeTheLocaleEntryAndDropAdsOnTheFirstRun() throws Exception
	{
		AppHost.launch();
		MainApplication app = MainApplication.instance;
		app.noticeList = new ArrayList<InitialItem>();
		// Each entry reads type, locale, option and folder. A folder of hidden sets visible to
		// false, and any other folder keeps it visible.
		for (String entry : new String[] { "front all ours n1", "front de adlib -", "bar all ours b1", "bar fr other -", "front it ours hidden" })
		{
			String[] part = entry.split(" ");
			InitialItem item = new InitialItem(app);
			item.type = part[0];
			item.locale = part[1];
			item.option = part[2];
			item.folder = part[3];
			item.visible = !part[3].equals("hidden");
			app.noticeList.add(item);
		}

		// For de, the front notice takes the de entry with option adlib, giving mode 2 and no
		// address. The bar, with no de entry, falls back to the all entry b1 in mode 3.
		app.applyNotices("de");
		assertEquals(Arrays.asList(2, "", 3, "b1", "http://api.app.example/snapmovie/notice/b1/index.html"), Arrays.asList(Settings2.frontNoticeMode, Settings2.frontNoticeUrl, Settings2.barNoticeMode, Settings2.barNoticeFolder, Settings2.barNoticeUrl));
		// For fr it goes the other way. Front uses the all entry n1 in mode 3, and the fr bar
		// entry with option other gives mode 1 and no address.
		app.applyNotices("fr");
		assertEquals(Arrays.asList(3, "n1", "http://api.app.example/snapmovie/notice/n1/index.html", 1, ""), Arrays.asList(Settings2.frontNoticeMode, Settings2.frontNoticeFolder, Settings2.frontNoticeUrl, Settings2.barNoticeMode, Settings2.barNoticeUrl));
		// The it entry is hidden, so front gets mode 0 with no folder rather than falling back to
		// the all entry.
		app.applyNotices("it");
		assertEquals(Arrays.asList(0, "", 3), Arrays.asList(Settings2.frontNoticeMode, Settings2.frontNoticeFolder, Settings2.barNoticeMode));
		// With an exec count of 0, the de adlib entry gives mode 0 instead of 2, and the bar stays
		// at 3.
		app.setAppExecCount(0);
		app.applyNotices("de");
		assertEquals(Arrays.asList(0, 3), Arrays.asList(Settings2.frontNoticeMode, Settings2.barNoticeMode));
	}

	@Test
	public void eventLinkJoinsTheEventAndAFailedJoinShowsItsToast() throws Exception
	{
		MainActivity main = AppHost.launch();
		WebView page = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.D);
		WebViewClient client = shadowOf(page).getWebViewClient();
		String link = "event://kakao,1,http://www.app.example/event";

		// True means the WebView does not load the link itself. settle lets the join request
		// finish before the started activity is checked.
		assertTrue(client.shouldOverrideUrlLoading(page, link));
		settle();
		assertEquals("http://www.app.example/event", shadowOf(main).getNextStartedActivity().getDataString());
		assertEquals(0, ShadowToast.shownToastCount());

		// A second join with the same link gets a failed reply, shown as one toast.
		client.shouldOverrideUrlLoading(page, link);
		settle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(main.getString(R.string.eventJoinFailed), ShadowToast.getTextOfLatestToast());

		// with no comma the one part is both the event code and the page
		assertTrue(client.shouldOverrideUrlLoading(page, "event://http://www.app.example/event"));
		settle();
	}

	@Test
	public void anUpgradeFromVersion2MakesTheNoticeTableAgain() throws Exception
	{
		// A fresh file holds a version 2 database with the old notice table.
		File file = File.createTempFile("old", ".db");
		file.delete();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("create table NOTICE_LIST (NOTICE_NAME TEXT, NOTICE_CHECK INTEGER)");
		old.setVersion(2);
		old.close();
		MovieDatabase owner = MovieDatabase.getInstance();
		// Opening through DbOpenHelper at the current version runs its upgrade from 2. An insert
		// without a column list needs exactly two columns, so the test passes by not throwing.
		SQLiteDatabase db = new DbOpenHelper(owner, RuntimeEnvironment.getApplication(), file.getPath(), null, owner.m_iDbVersion).getWritableDatabase();
		db.execSQL("insert into NOTICE_LIST values ('notice1', 1)");
		db.close();
	}

	@Test
	public void pushRegistrationMarksTheDeviceRegistered() throws Exception
	{
		MainActivity main = AppHost.launch();
		MainApplication app = MainApplication.instance;
		// Launching starts registration on its own; the test first waits for that to end.
		AppHost.waitFor("the registration through GCMNewIntentService", 10000, () -> app.isDeviceRegistered() && GCMRegistrar.isRegisteredOnServer(app));

		// Both flags are cleared, so registerGcm has to set them again.
		MainApplication.setDeviceRegistered(app, false);
		GCMRegistrar.setRegisteredOnServer(app, false);
		main.registerGcm();
		settle();
		assertTrue(app.isDeviceRegistered());
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));
	}

	@Test
	public void pushedMessageIsNotifiedAndShownWhileTheAppIsUp() throws Exception
	{
		MainActivity main = AppHost.launch();
		Context app = main.getApplicationContext();
		// setPackage limits the broadcast to this app's receivers; title and msg are the pushed
		// content.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()).putExtra("title", "News").putExtra("msg", "Two new filters"));

		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		AppHost.waitFor("the notification", 10000, () -> shadowOf(notices).getNotification(0) != null);
		AppHost.waitFor("the message on screen", 10000, () -> "Two new filters".equals(ShadowToast.getTextOfLatestToast()));
		// A wake lock is held while the message is handled.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		Notification posted = shadowOf(notices).getNotification(0);
		assertEquals("News", shadowOf(posted).getContentTitle());
		assertEquals("Two new filters", shadowOf(posted).getContentText());
	}

	@Test
	public void finishedMovieIsLoggedToTheServer() throws Exception
	{
		MainActivity main = AppHost.launch();
		main.selectTab(3);
		// Lines already logged are counted so the two new ones can be found by position.
		int logged = AppHost.server.logLines().size();
		File movie = File.createTempFile("movie", ".mp4");
		MainServiceManager services = MainServiceManager.getInstance();
		services.bindMainService(main.getApplicationContext());
		AppHost.waitFor("the main service", 5000, () -> services.connected);
		try
		{
			ProgressActivity.instance.onEncodingStarted("Trip");
			ProgressActivity.instance.onEncodingFinished("Trip", movie.getPath(), 0);
			// Waits without running the main looper: the tab change that follows belongs to the render.
			for (int i = 0; i < 500 && AppHost.server.logLines().size() < logged + 2; i++)
			{
				// Up to 500 sleeps of 20 ms, about 10 s, until both lines have arrived.
				Thread.sleep(20);
			}
		}
		finally
		{
			// Unbinding in finally keeps the service from staying bound into later tests.
			services.unbindMainService();
		}
		String device = Settings2.deviceId + "\t" + Settings2.deviceModel + "\t";
		List<String> lines = AppHost.server.logLines().subList(logged, logged + 2);
		// The two lines may arrive in either order. After sorting, the 0 line comes first, since
		// the lines first differ at that field.
		Collections.sort(lines);
		assertEquals(Arrays.asList(device + "0\tNo.001, Trip", device + "1\tNo.001, Encoding Completed"), lines);
	}

	@Test
	public void startEndsWhenTheServerDoesNotAnswer() throws Exception
	{
		StandInServer running = AppHost.server;
		// A server started and stopped at once leaves AppHost.server with nothing listening behind
		// it.
		AppHost.server = StandInServer.start(0);
		AppHost.server.stop();
		Settings2.frontNoticeMode = 0;
		// An empty country code shows whether start fills it from the configuration even without a
		// reply.
		Settings2.countryCode = "";
		try
		{
			MainActivity main = AppHost.launch();
			MainApplication app = MainApplication.instance;
			assertTrue(app.setupDone);
			assertNull(app.noticeList);
			assertEquals(app.getResources().getConfiguration().locale.getCountry(), Settings2.countryCode);
			assertNull(ShadowDialog.getLatestDialog());
			// Start ends on TimeActivity with no notice list and no dialog.
			assertTrue(main.localActivityManager.getCurrentActivity() instanceof TimeActivity);
		}
		finally
		{
			AppHost.server = running;
			// The saved server is put back and started again for the next tests.
			AppHost.startServer();
		}
	}

	/** Waits until every request the app has sent is answered, and delivers the replies. */
	private static void settle() throws InterruptedException
	{
		AppHost.waitFor("the server's replies", 30000, () -> {
			// Requests are added from other threads, so the list is locked while finished handles
			// are dropped.
			synchronized (AppHost.requests)
			{
				AppHost.requests.removeIf(RequestHandle::isFinished);
				return AppHost.requests.isEmpty();
			}
		});
		// Runs the main looper's queued tasks, so reply callbacks posted there run before the
		// caller checks.
		AppHost.idle(0);
	}
}
