package kr.nortetec.renamovies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does (its launcher intent, the splash, the start-up with the server
 * stand-in) and prints what the main screen shows. Run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp
{
	@Test
	public void launch() throws Exception
	{
		MainActivity main = AppHost.launch();
		System.out.println(AppHost.screen(main));
	}
}
