package kr.nortetec.renamovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void launcherRunsTheSplashToTheMainScreen() throws Exception
	{
		MainActivity main = AppHost.launch();

		assertTrue(MainApplication.instance.setupDone);
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		assertEquals(4, tabs.getTabWidget().getTabCount());
		assertTrue(main.localActivityManager.getCurrentActivity() instanceof TimeActivity);
		assertEquals(View.VISIBLE, main.findViewById(R.id.bf).getVisibility());
	}
}
