/*
 * Drives three screens opened from a launched MainActivity: the music picker (SetAudioActivity),
 * the own-file picker (SelectMP3Activity) and the ending-phrase screen (SetEndingPhrasesActivity).
 * Most tests call launchWithProject to create and select a new project, then reach a screen with
 * open, which starts whatever activity the previous one asked for. They act on its views, pass the
 * finished child's result back with returnTo, and check the project both in memory and as reloaded
 * by saved. MediaStoreProvider answers media store queries from an in-memory SQLite table that
 * addMusicFiles fills. resetStatics runs after each test and restores the picker's static sort
 * settings and the volume flag, so one test's choices don't carry into the next.
 */
package kr.nortetec.renamovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The music picker, the own-file picker and the ending phrase, opened from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest
{
	/** The device's media store: rows the media scanner would have written, queried with the caller's selection. */
	public static class MediaStoreProvider extends ContentProvider
	{
		SQLiteDatabase db;

		public boolean onCreate()
		{
			// create(null) opens an in-memory database, so each time the provider is set up its
			// audio table starts empty.
			db = SQLiteDatabase.create(null);
			// These are the columns addMusicFiles writes: file path, title, artist and a duration
			// in milliseconds (61000 is later shown as 00:01:01).
			db.execSQL("create table audio (_data text, _display_name text, artist text, duration integer)");
			return true;
		}

		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order)
		{
			// The uri is not used: every query reads the one audio table, and the caller's
			// columns, where clause, arguments and sort order go straight to SQLite.
			return db.query("audio", columns, selection, args, null, null, order);
		}

		public Uri insert(Uri uri, ContentValues values)
		{
			// Returns the uri it was given, not a row uri; nothing in these tests reads the return
			// value.
			db.insert("audio", null, values);
			return uri;
		}

		public String getType(Uri uri) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	MainActivity main;
	VideoRecord project;
	/**
	 * The intent of the activity that open last started, kept so returnTo can pass it as the
	 * request the result answers.
	 */
	Intent started;

	private void launchWithProject() throws Exception
	{
		// Every data source given to a media player reports a 5000 ms duration and no preparation
		// delay, so previews can start playing without real audio.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
		main = AppHost.launch();
		// A new project is stored and selected, so the screens opened from main act on it and
		// saved can find it again by name.
		project = new VideoRecord();
		MovieDatabase.getInstance().createProject(project);
		MediaLibrary.getInstance().selected = project;
	}

	@After
	public void resetStatics()
	{
		// The sort key, the sort direction and volumeOn are static, so a value set by one test
		// would otherwise still hold in the next.
		SelectMP3Activity.sortKey = 0;
		SelectMP3Activity.sortAscending = true;
		Settings2.volumeOn = false;
	}

	/** Starts the activity that the given one asked for; started is its intent. */
	private Activity open(Activity from) throws Exception
	{
		// The intent comes from what from asked Android to start; AppHost.start then builds that
		// activity so the test can drive it.
		started = AppHost.next(from);
		return AppHost.start(started).get();
	}

	private SetAudioActivity openSetAudio() throws Exception
	{
		main.openSetAudio();
		return (SetAudioActivity) open(main);
	}

	/** Hands the finished activity's result to the one that started it, as Android does. */
	private static void returnTo(Activity parent, Activity child, Intent request)
	{
		// Passing a result back from a child that has not finished would hand over a result that
		// is not yet final, so the test stops here instead.
		assertTrue(child.isFinishing());
		// Delivers the child's result code and data to the parent as the answer to request;
		// idle(0) then runs whatever the parent posted in response.
		shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		AppHost.idle(0);
	}

	private VideoRecord saved()
	{
		// Reloads every stored project and returns the one named like project, so checks see what
		// reached the database rather than the in-memory object; null if no row matches.
		ArrayList<VideoRecord> list = new ArrayList<VideoRecord>();
		MovieDatabase.getInstance().getProjectList(list);
		for (VideoRecord p : list)
		{
			if (p.name.equals(project.name))
			{
				return p;
			}
		}
		return null;
	}

	private static void tapTile(SetAudioActivity audio, int index)
	{
		GridView grid = (GridView) audio.findViewById(R.id.audioGrid);
		// The grid only has child views for visible tiles, so the adapter index is shifted by the
		// first visible position before the tile's play view is clicked.
		grid.getChildAt(index - grid.getFirstVisiblePosition()).findViewById(R.id.thumbPlayId).performClick();
	}

	@Test
	public void chooseTrackPreviewsItAndConfirmSavesItOnTheProject() throws Exception
	{
		launchWithProject();
		SetAudioActivity audio = openSetAudio();
		GridView grid = (GridView) audio.findViewById(R.id.audioGrid);
		// 22 tiles, with "No Music" first, as the check three lines down confirms.
		assertEquals(22, grid.getAdapter().getCount());
		View tile = grid.getChildAt(3);
		assertEquals("A Way To The Top", ((TextView) tile.findViewById(R.id.thumbTitleId)).getText().toString());
		assertEquals("Joyful", ((TextView) tile.findViewById(R.id.thumbSubtitleId)).getText().toString());
		assertEquals("No Music", ((TextView) grid.getChildAt(0).findViewById(R.id.thumbTitleId)).getText().toString());

		tapTile(audio, 3);
		ShadowMediaPlayer player = shadowOf(audio.mediaPlayer);
		assertNotNull(player.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		// A preview starts at volume 0; the toggle raises it to 1 and also records in the
		// application that audio playback is on.
		assertEquals(0f, player.getLeftVolume(), 0f);
		audio.toggleButton.performClick();
		assertEquals(1f, player.getLeftVolume(), 0f);
		assertTrue(MainApplication.instance.isAudioPlayOn());

		// "No Music" has nothing to preview: the player stays idle.
		tapTile(audio, 0);
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(audio.mediaPlayer).getState());

		// The track is picked again after the "No Music" tap, and clearButton confirms it; the
		// project then holds type 1 with the track's title as its path, in memory and in the
		// database.
		tapTile(audio, 3);
		audio.clearButton.performClick();
		returnTo(main, audio, started);
		assertEquals(1, project.type);
		assertEquals("A Way To The Top", project.path);
		assertEquals(1, saved().type);
		assertEquals("A Way To The Top", saved().path);
	}

	@Test
	public void musicPickerRestoredBeforeTheMainScreenClosesQuietly()
	{
		// With no main screen instance, the picker finishes itself during create; destroy must
		// still run without failing.
		MainActivity.instance = null;
		ActivityController<SetAudioActivity> audio = Robolectric.buildActivity(SetAudioActivity.class).create();
		assertTrue(audio.get().isFinishing());
		audio.destroy();
	}

	@Test
	public void backFromTheMusicPickerChangesNothing() throws Exception
	{
		launchWithProject();
		SetAudioActivity audio = openSetAudio();
		// Tile 5 is previewed, but leaving with back returns no choice, so the project keeps type
		// 0 and the "No Music" path.
		tapTile(audio, 5);
		audio.onBackPressed();
		returnTo(main, audio, started);
		assertEquals(0, project.type);
		assertEquals("No Music", saved().path);
	}

	@Test
	public void ownFileWithoutTheMp3PackShowsTheRequirementAndGoesToTheStore() throws Exception
	{
		launchWithProject();
		SetAudioActivity audio = openSetAudio();
		// Without the pack the own-file button is disabled and removeButton is shown. Its dialog's
		// positive button opens the store, with the pack's id as the product_item extra.
		assertFalse(audio.recordButton.isEnabled());
		assertEquals(View.VISIBLE, audio.removeButton.getVisibility());

		audio.removeButton.performClick();
		MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
		assertEquals(audio.getString(R.string.mp3PackRequired), dialog.messageView.getText().toString());
		dialog.positiveButton.performClick();
		assertTrue(open(audio) instanceof StoreActivity);
		assertEquals(PackCatalog.mp3PackId, started.getStringExtra("product_item"));
	}

	/** Files on the primary volume as the media scanner lists them: name, title, artist. */
	private File[] addMusicFiles() throws Exception
	{
		// Registering under the MediaStore authority makes the app's content-resolver queries on
		// the audio uri reach this provider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		// In scan order the titles give the unsorted listing Zed Alpha Clip Dropped. c.mp4 is one
		// the picker refuses, and d.mp3 is deleted later to test a missing file.
		String[][] rows = {{"b.mp3", "Zed", "Bob"}, {"a.ogg", "Alpha", "Cy"}, {"c.mp4", "Clip", "Ann"}, {"d.mp3", "Dropped", "Al"}};
		File[] files = new File[rows.length];
		for (int i = 0; i < rows.length; i++)
		{
			files[i] = new File(Environment.getExternalStorageDirectory(), "Music/" + rows[i][0]);
			files[i].getParentFile().mkdirs();
			// Sixteen zero bytes: the file only has to exist on disk.
			Files.write(files[i].toPath(), new byte[16]);
			ContentValues values = new ContentValues();
			values.put("_data", files[i].getPath());
			values.put("_display_name", rows[i][1]);
			values.put("artist", rows[i][2]);
			values.put("duration", 61000);
			main.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		}
		// A row whose path lies outside the primary volume; none of the listings checked below
		// include it.
		ContentValues elsewhere = new ContentValues();
		elsewhere.put("_data", "/elsewhere/x.mp3");
		elsewhere.put("_display_name", "Elsewhere");
		main.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, elsewhere);
		return files;
	}

	/** The user owns the mp3 pack: a signed app and the pack's purchase flag, set here by the test. */
	private void ownMp3Pack()
	{
		// The picker's own-file button is enabled only after both are set: a signature on the
		// app's package info and the pack's purchase flag in the settings.
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).signatures = new Signature[] {new Signature("01")};
		MainApplication.instance.putSettingBoolean(PackCatalog.mp3PackId, true);
	}

	/** Opens the own-file picker from the music picker and waits for its scan. */
	private SelectMP3Activity openOwnFilePicker(SetAudioActivity audio) throws Exception
	{
		assertTrue(audio.recordButton.isEnabled());
		audio.recordButton.performClick();
		SelectMP3Activity picker = (SelectMP3Activity) open(audio);
		// The scan runs off the main thread and leaves progressDialog null when done; waiting up
		// to 10 s for that keeps the rows stable before they are read.
		AppHost.waitFor("the music scan", 10000, () -> picker.progressDialog == null);
		return picker;
	}

	private static String titles(SelectMP3Activity picker)
	{
		// Joins the titles of musicItems in their current order with single spaces, e.g. "Zed
		// Alpha Clip Dropped".
		StringBuilder out = new StringBuilder();
		for (AudioFile file : picker.musicItems)
		{
			out.append(file.title).append(' ');
		}
		return out.toString().trim();
	}

	@Test
	public void ownFilePickerListsPreviewsAndReturnsTheFileToTheProject() throws Exception
	{
		launchWithProject();
		File[] files = addMusicFiles();
		ownMp3Pack();
		SetAudioActivity audio = openSetAudio();
		Intent toAudio = started;
		SelectMP3Activity picker = openOwnFilePicker(audio);
		ListView list = (ListView) picker.findViewById(R.id.musicListView);
		assertEquals("Zed Alpha Clip Dropped", titles(picker));
		// Row 1 is a.ogg: its 61000 ms become 00:01:01, followed by its artist Cy.
		assertEquals("00:01:01, Cy", ((TextView) list.getChildAt(1).findViewById(R.id.mediaSubtitleId)).getText().toString());

		// The mp4 row is refused with a toast. d.mp3 is deleted before its tap, so the picker
		// reports the file missing, and neither tap selects anything (selectedIndex stays -1).
		shadowOf(list).performItemClick(2);
		assertEquals(picker.getString(R.string.stringMp4Unsupported), ShadowToast.getTextOfLatestToast());
		files[3].delete();
		shadowOf(list).performItemClick(3);
		assertEquals(picker.getString(R.string.stringFileMissing), ShadowToast.getTextOfLatestToast());
		assertEquals(-1, picker.selectedIndex);

		// A playable row stores its path, starts it in the picker's player and, once the looper
		// has run for 100 ms, shows that row's icon.
		shadowOf(list).performItemClick(1);
		assertEquals(files[1].getPath(), picker.selectedPath);
		assertEquals(DataSource.toDataSource(files[1].getPath()), shadowOf(picker.mediaPlayer).getDataSource());
		assertTrue(picker.mediaPlayer.isPlaying());
		AppHost.idle(100);
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.mediaIconId).getVisibility());

		// The SD card tab: this device has none.
		picker.externalTab.performClick();
		assertEquals(picker.getString(R.string.noExternalStorage), ShadowToast.getTextOfLatestToast());

		// The results travel back up one level at a time: from the picker to the music picker with
		// the picker's intent, then from the music picker to main with toAudio. The project ends
		// with type -1 and the file's path.
		picker.prevButton.performClick();
		returnTo(audio, picker, started);
		returnTo(main, audio, toAudio);
		assertEquals(-1, saved().type);
		assertEquals(files[1].getPath(), saved().path);
	}

	private static void sort(SelectMP3Activity picker, int option, boolean ascending) throws Exception
	{
		// nextButton opens the sort dialog. option picks the key by its view id, and the OK button
		// sorts ascending while Cancel sorts descending; the re-sort then runs until
		// progressDialog clears.
		picker.nextButton.performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		dialog.findViewById(option).performClick();
		dialog.findViewById(ascending ? R.id.repeatOkButton : R.id.repeatCancelButton).performClick();
		AppHost.waitFor("the sort", 10000, () -> picker.progressDialog == null);
	}

	@Test
	public void ownFilePickerSortsByScanOrderTitleOrArtist() throws Exception
	{
		launchWithProject();
		addMusicFiles();
		ownMp3Pack();
		SelectMP3Activity picker = openOwnFilePicker(openSetAudio());
		ListView list = (ListView) picker.findViewById(R.id.musicListView);

		sort(picker, R.id.repeatOneButton, true);
		// repeatOneButton ascending sorts by title.
		assertEquals("Alpha Clip Dropped Zed", titles(picker));
		sort(picker, R.id.repeatAllButton, false);
		// repeatAllButton descending sorts by artist: Cy, Bob, Ann, Al puts the titles in the
		// order Alpha, Zed, Clip, Dropped.
		assertEquals("Alpha Zed Clip Dropped", titles(picker));
		sort(picker, R.id.repeatNoneButton, false);
		// repeatNoneButton descending reverses the scan order Zed Alpha Clip Dropped.
		assertEquals("Dropped Clip Alpha Zed", titles(picker));

		// After a sort a tap picks the tapped row, whatever its scan index.
		shadowOf(list).performItemClick(3);
		// Row 3 now shows Zed (b.mp3) and row 0 shows Dropped (d.mp3), so the selection follows
		// the sorted rows.
		assertTrue(picker.selectedPath.endsWith("b.mp3"));
		shadowOf(list).performItemClick(0);
		assertTrue(picker.selectedPath.endsWith("d.mp3"));
	}

	private SetEndingPhrasesActivity openEnding() throws Exception
	{
		main.openSetEnding();
		return (SetEndingPhrasesActivity) open(main);
	}

	@Test
	public void endingPhraseConfirmSavesTextAndColourOnTheProject() throws Exception
	{
		launchWithProject();
		SetEndingPhrasesActivity ending = openEnding();
		// The phrase starts turned off, so the input stays disabled until clearButton turns it on.
		assertFalse(ending.phraseInput.isEnabled());
		ending.clearButton.performClick();
		assertTrue(ending.phraseInput.isEnabled());
		ending.phraseInput.setText("  The end  ");
		shadowOf(ending.colorGrid).performItemClick(2);
		ending.confirmButton.performClick();
		returnTo(main, ending, started);
		// The surrounding spaces are trimmed before saving, and the third colour cell's value is
		// stored in the project's index field.
		assertEquals("The end", saved().title);
		assertEquals(0xfffff001, saved().index);

		// Turned off, the phrase is returned empty.
		ending = openEnding();
		// okButton turns the phrase off, after which confirm saves an empty title.
		ending.okButton.performClick();
		ending.confirmButton.performClick();
		returnTo(main, ending, started);
		assertEquals("", saved().title);
	}

	@Test
	public void endingPhraseRefusesEmptyTextAndTextOverTheLimit() throws Exception
	{
		launchWithProject();
		SetEndingPhrasesActivity ending = openEnding();
		ending.clearButton.performClick();
		// Text made only of spaces counts as empty: the screen shows a toast and stays open.
		ending.phraseInput.setText("   ");
		ending.confirmButton.performClick();
		assertEquals(ending.getString(R.string.emptyPhrase), ShadowToast.getTextOfLatestToast());
		assertFalse(ending.isFinishing());

		String forty = "Forty characters of a phrase, two lines.";
		assertEquals(40, forty.length());
		// The input holds at most 40 characters: the 40th one is accepted, and a 41st is dropped
		// with a toast.
		ending.phraseInput.setText(forty.substring(0, 39));
		ending.phraseInput.getText().append(".");
		assertEquals(forty, ending.phraseInput.getText().toString());
		ending.phraseInput.getText().append("x");
		assertEquals(forty, ending.phraseInput.getText().toString());
		assertEquals("text too long", ShadowToast.getTextOfLatestToast());

		ending.phraseInput.setText("one\ntwo");
		// At most two lines: appending a third line leaves the text unchanged.
		ending.phraseInput.getText().append("\nthree");
		assertEquals("one\ntwo", ending.phraseInput.getText().toString());
	}
}
