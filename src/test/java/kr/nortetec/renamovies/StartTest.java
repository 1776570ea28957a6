/*
 * Runs the app's start-up under Robolectric in three cases: a normal launch that reaches the
 * tabbed main screen, a launch whose data folder is blocked by a file, and the loading of an old
 * movie whose copy fails.
 */
package kr.nortetec.renamovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TabHost;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void launcherRunsTheSplashToTheMainScreen() throws Exception
	{
		MainActivity main = AppHost.launch();

		assertTrue(MainApplication.instance.setupDone);
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		// The main screen has four tabs and opens on the time tab.
		assertEquals(4, tabs.getTabWidget().getTabCount());
		assertTrue(main.localActivityManager.getCurrentActivity() instanceof TimeActivity);
		assertEquals(View.VISIBLE, main.findViewById(R.id.bf).getVisibility());
	}

	@Test
	public void aDataFolderThatCannotBeMadeClosesTheMainScreen() throws Exception
	{
		File folder = new File(FileUtil.getDataPath(""));
		// The parent is made first so that a plain file can take the data folder's path, which
		// then cannot be made as a folder.
		folder.getParentFile().mkdirs();
		assertTrue(folder.createNewFile());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.idle(0);
		assertTrue(main.isFinishing());
	}

	@Test
	public void anOldMovieWhoseCopyFailsStaysListed() throws Exception
	{
		MainActivity main = AppHost.launch();
		File movie = new File(FileUtil.getDataPath("results"), "old.mp4");
		assertTrue(movie.createNewFile());
		MovieDatabase db = MovieDatabase.getInstance();
		db.openDatabase();
		// The movie table is made by hand so that the old movie's row can be inserted directly.
		db.pDatabase.execSQL("create table MOVIE_LIST (MOVIE_FILENAME TEXT, MOVIE_TITLE TEXT, MOVIE_DESC TEXT, MOVIE_DURATION INTEGER,"
				+ " MOVIE_RESOLUTION TEXT, MOVIE_BGM TEXT, MOVIE_FILTER TEXT, MOVIE_OVERAY TEXT)");
		// the title names a folder that SnapMovie lacks, so the copy fails
		db.pDatabase.execSQL("insert into MOVIE_LIST (MOVIE_FILENAME, MOVIE_TITLE) values (?, ?)", new Object[] { movie.getPath(), "Trip 1/2" });
		db.closeDatabase();
		// Counted before loading, so the last check proves that the failed copy showed no toast.
		int toasts = ShadowToast.shownToastCount();

		main.loadWorkVideos();
		ArrayList<TrackInfo> movies = new ArrayList<TrackInfo>();
		db.getMovieList(movies);
		// The row is still there after its copy failed.
		assertEquals(1, movies.size());
		assertEquals(toasts, ShadowToast.shownToastCount());
	}
}
