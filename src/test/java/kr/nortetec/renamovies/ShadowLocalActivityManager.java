/*
 * Keeps each embedded activity's lifecycle in step with the host's through one transition routine,
 * moveTo, which startActivity and the resume, pause, stop and destroy dispatches all use.
 * startActivity builds an activity once per id, and later calls reuse it; switching tabs parks the
 * previous current activity before the new one is raised to the host's level. hostState records
 * the host's last dispatch, so an activity started later joins at that level. Resume and pause
 * move only the current activity, while stop and destroy walk every one, and the states map is
 * moveTo's only record of where each controller stands.
 */
package kr.nortetec.renamovies;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The device part of LocalActivityManager, which Robolectric cannot run: embedded activities
 * (the main screen's tabs) are created and moved through their lifecycle with their host, and
 * their windows are handed to the TabHost. Single mode: only the current one is resumed.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager
{
	/**
	 * The numeric order matters because startActivity takes Math.max with the host state: STOPPED
	 * and DESTROYED rank above RESUMED, so a tab started under a stopped host is stopped at once.
	 */
	private static final int CREATED = 1, STARTED = 2, RESUMED = 3, STOPPED = 4, DESTROYED = 5;

	/**
	 * Insertion order, so stop and destroy reach the tabs in the order they were first started.
	 */
	private final Map<String, ActivityController<? extends Activity>> activities = new LinkedHashMap<String, ActivityController<? extends Activity>>();
	private final Map<ActivityController<? extends Activity>, Integer> states = new LinkedHashMap<ActivityController<? extends Activity>, Integer>();
	private ActivityController<? extends Activity> current;
	private int hostState = CREATED;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException
	{
		ActivityController<? extends Activity> controller = activities.get(id);
		if (controller == null)
		{
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// The chain leaves the new activity started but not resumed, which matches the STARTED
			// entry put next; moveTo then raises it if the host is resumed.
			controller = Robolectric.buildActivity(type, intent).create().start().postCreate(null);
			activities.put(id, controller);
			states.put(controller, STARTED);
		}
		if (current != null && current != controller)
		{
			// Example: with the host resumed and tab A current, starting B pauses A to STARTED and
			// then resumes B; under a stopped host A is already STOPPED, so nothing happens to it.
			moveTo(current, hostState == RESUMED ? STARTED : Math.max(hostState, STARTED));
		}
		current = controller;
		moveTo(controller, Math.max(hostState, STARTED));
		return controller.get().getWindow();
	}

	private void moveTo(ActivityController<? extends Activity> controller, int state)
	{
		int now = states.get(controller);
		// A destroyed controller is never revived, and asking for the state a controller already
		// has does nothing, so a dispatch can be repeated.
		if (now == state || now == DESTROYED)
		{
			return;
		}
		if (state == RESUMED)
		{
			// A stopped activity must be restarted and started again before it can be resumed.
			if (now == STOPPED)
			{
				controller.restart().start();
			}
			controller.resume();
		}
		else if (state == STARTED && now == RESUMED)
		{
			controller.pause();
		}
		else if (state == STARTED && now == STOPPED)
		{
			controller.restart().start();
		}
		else if (state == STOPPED || state == DESTROYED)
		{
			if (now == RESUMED)
			{
				controller.pause();
			}
			// Skipped when already stopped, so a destroy that follows a stop does not stop the
			// activity twice.
			if (now != STOPPED)
			{
				controller.stop();
			}
			if (state == DESTROYED)
			{
				controller.destroy();
			}
		}
		states.put(controller, state);
	}

	@Implementation
	protected Activity getCurrentActivity()
	{
		return current == null ? null : current.get();
	}

	@Implementation
	protected Activity getActivity(String id)
	{
		ActivityController<? extends Activity> controller = activities.get(id);
		return controller == null ? null : controller.get();
	}

	@Implementation
	protected void dispatchCreate(Bundle state)
	{
		hostState = CREATED;
	}

	@Implementation
	protected void dispatchResume()
	{
		hostState = RESUMED;
		if (current != null)
		{
			moveTo(current, RESUMED);
		}
	}

	@Implementation
	protected void dispatchPause(boolean finishing)
	{
		hostState = STARTED;
		if (current != null)
		{
			moveTo(current, STARTED);
		}
	}

	@Implementation
	protected void dispatchStop()
	{
		hostState = STOPPED;
		for (ActivityController<? extends Activity> controller : activities.values())
		{
			moveTo(controller, STOPPED);
		}
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing)
	{
		hostState = DESTROYED;
		for (ActivityController<? extends Activity> controller : activities.values())
		{
			moveTo(controller, DESTROYED);
		}
	}

	@Implementation
	protected Bundle saveInstanceState()
	{
		// An empty bundle, so the embedded activities' state is not saved; dispatchCreate ignores
		// its argument in any case.
		return new Bundle();
	}

	/** Robolectric's own TabHost shadow skips the tab contents: this one lets the real TabHost run. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup
	{
	}

	/** Lets the real TabSpec keep its indicator and content. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec
	{
	}
}
