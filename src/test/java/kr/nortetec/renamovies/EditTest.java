/*
 * Robolectric tests of the project tab and the clip list editor. Each test launches the app with
 * AppHost, presses the first option on TimeActivity and answers the recorder after writing clips
 * straight to disk, to the database and to the selected project in MediaLibrary. Frames are solid
 * 32x24 bitmaps saved as JPEG; sounds are WAV files made by ffmpeg, with their lengths registered
 * for ShadowMediaPlayer. Screen results reach the main activity between a pause and a resume,
 * after which each test waits until its progress display is gone.
 */
package kr.nortetec.renamovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrivex.WaveformView;
import com.fenrivex.audio.SoundFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The project tab (summary, preview, its buttons, music trim) and the clip list editor, run from
 * a project as the recorder leaves it. Frame n of clip c is coloured rgb(120 c, 25 n, 0).
 */
@RunWith(RobolectricTestRunner.class)
public class EditTest
{
	/**
	 * Set by record, and used by the helpers that answer results and read which activity was
	 * started.
	 */
	private MainActivity main;

	@Test
	public void projectTabShowsTheSummaryAndItsButtonsOpenTheirScreens() throws Exception
	{
		// Two clips of two seconds each, so the summary later reads 4s and 2.
		VideoActivity project = record(2, 2);

		// Next without music asks for it; yes opens the music screen.
		project.findViewById(R.id.eh).performClick();
		MessageDialog ask = (MessageDialog) ShadowDialog.getLatestDialog();
		assertEquals(project.getString(R.string.ay), ask.messageView.getText().toString());
		ask.positiveButton.performClick();
		answer(opened(SetAudioActivity.class), new Intent().putExtra("audio_mode", 1).putExtra("audio_string", "Dr Bop"));
		project.findViewById(R.id.ec).performClick();
		answer(opened(SetEndingPhrasesActivity.class), new Intent().putExtra("text_color", Color.YELLOW).putExtra("text_contents", "The end"));

		assertEquals("4s", text(project, R.id.ek));
		assertEquals("2", text(project, R.id.eg));
		// The expected size comes from the app's own AspectRatios and Settings2.videoWidth, so the
		// check follows those settings instead of a fixed resolution.
		int width = AspectRatios.applyAspectRatio(0, Settings2.videoWidth);
		assertEquals(width + "x" + AspectRatios.applyInverseAspectRatio(0, Settings2.videoWidth), text(project, R.id.ei));
		// The first frame of clip 0 is rgb(0, 0, 0); a tolerance of 12 per channel covers JPEG
		// error.
		assertColor(frame(0, 0), project.currentBitmap.getPixel(1, 1), 12);
		assertEquals(main.introBitmap, ((BitmapDrawable) project.coverImage.getDrawable()).getBitmap());
		assertEquals("Dr Bop", text(project, R.id.dV));
		assertEquals(R.drawable.icon_dr_bop, shadowOf(project.previewImage.getDrawable()).getCreatedFromResId());
		assertEquals("The end", text(project, R.id.ed));
		assertEquals(Color.YELLOW, project.endingText.getCurrentTextColor());
		assertEquals(View.INVISIBLE, project.trimButton.getVisibility());

		// Add clip records more, up to the movie's 24 seconds; then it says the movie is full.
		project.findViewById(R.id.el).performClick();
		Intent recorder = opened(RecordActivity_ItoV4.class);
		// Each recorded clip may last 3 seconds and the whole movie 24.
		assertEquals(3, recorder.getIntExtra("max_video_sec", 0));
		assertEquals(24, recorder.getIntExtra("max_movie_sec", 0));
		// Two clips of 10 seconds raise the total from 4 s to exactly 24 s, the max_movie_sec
		// limit, so the next press is refused.
		addClips(2, 10);
		answer(recorder, null);
		assertEquals("24s", text(project, R.id.ek));
		assertEquals("4", text(project, R.id.eg));
		project.findViewById(R.id.el).performClick();
		assertEquals(project.getString(R.string.maxLengthReached), ShadowToast.getTextOfLatestToast());
		// The refused press must start no screen at all.
		assertNull(shadowOf(main).getNextStartedActivity());

		project.findViewById(R.id.ef).performClick();
		opened(EditVideoListActivity.class);
		main.onBackPressed();
		// Back from the project returns the local activity manager to TimeActivity.
		assertTrue(main.localActivityManager.getCurrentActivity() instanceof TimeActivity);
	}

	@Test
	public void previewDrawsEveryFrameClipAfterClipAndStopsOnTapPauseAndCall() throws Exception
	{
		VideoActivity project = record(2, 2);
		// The first clip's sound cannot be opened: its frames play without it.
		ShadowMediaPlayer.addException(DataSource.toDataSource(sound(0)), new IOException("unreadable"));

		project.playPauseButton.performClick();
		List<Integer> shown = new ArrayList<Integer>();
		boolean secondClipSounded = false;
		long end = System.currentTimeMillis() + 15000;
		// Polls until the playlist ends (currentVideo becomes null) or 15 s pass, letting the main
		// looper run in 5 ms steps so playback callbacks happen.
		while (project.currentVideo != null && System.currentTimeMillis() < end)
		{
			synchronized (project)
			{
				if (project.frameBitmap != null)
				{
					int pixel = project.frameBitmap.getPixel(1, 1);
					// Turns a frame's colour back into clip x 10 + frame: clip 1 frame 3 is
					// rgb(120, 75, 0), which gives 10 + 3 = 13; rounding absorbs JPEG error.
					int seen = Math.round(Color.red(pixel) / 120f) * 10 + Math.round(Color.green(pixel) / 25f);
					// Only changes are recorded, so a frame drawn several times counts once.
					if (shown.isEmpty() || shown.get(shown.size() - 1) != seen)
					{
						shown.add(seen);
					}
				}
			}
			// Clip 1's sound must play at some point even though clip 0's failed to open.
			secondClipSounded |= project.playlistIndex == 1 && project.soundPlayer != null && project.soundPlayer.isPlaying();
			Thread.sleep(5);
			AppHost.idle(5);
		}
		assertFalse("still playing", project.isPlaying);
		assertEquals(Integer.valueOf(0), shown.get(0));
		// 19 is frame 9 of clip 1, 10 is its frame 0, and each entry must exceed the one before,
		// so frames appear clip after clip and in order.
		assertEquals(Integer.valueOf(19), shown.get(shown.size() - 1));
		assertTrue(shown.toString(), shown.contains(10));
		for (int i = 1; i < shown.size(); i++)
		{
			assertTrue(shown.toString(), shown.get(i) > shown.get(i - 1));
		}
		assertTrue(secondClipSounded);

		project.playPauseButton.performClick();
		assertTrue(project.isPlaying);
		// The second tap pauses, which must also release the sound player.
		project.playPauseButton.performClick();
		assertFalse(project.isPlaying);
		assertNull(project.soundPlayer);

		project.playPauseButton.performClick();
		// Pausing the main activity must stop the preview.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
		assertFalse(project.isPlaying);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
		refreshed();

		project.playPauseButton.performClick();
		assertTrue(project.isPlaying);
		shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING, "0101234567");
		// The looper has to run once for the ringing call to stop playback.
		AppHost.idle(0);
		assertFalse(project.isPlaying);
	}

	@Test
	public void eachClipsOwnSoundIsReleasedWhenTheNextClipPlays() throws Exception
	{
		// One-second clips make the switch to clip 1 come soon.
		VideoActivity project = record(2, 1);
		project.playPauseButton.performClick();
		AppHost.idle(0);
		MediaPlayer first = project.soundPlayer;
		assertTrue(first.isPlaying());
		AppHost.waitFor("the second clip", 10000, () -> project.playlistIndex == 1);
		// END is the state of a released MediaPlayer, so clip 0's player must be gone once clip 1
		// plays.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		// Stops playback so that nothing keeps running after the test.
		project.stopAllPlayback();
	}

	@Test
	public void trimDragAndTapMoveTheSavedStartOfTheUsersMusic() throws Exception
	{
		VideoActivity project = record(2, 2);
		File song = new File(FileUtil.getDataPath("music"), "song.mp3");
		song.getParentFile().mkdirs();
		File cover = new File(song.getParentFile(), "cover.png");
		save(solid(Color.BLUE), cover, Bitmap.CompressFormat.PNG);
		// Twelve seconds of a 440 Hz tone in MP3, with the blue PNG attached as its cover picture.
		AppHost.ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=12", "-i", cover.getPath(), "-map", "0", "-map", "1", "-c:a", "libmp3lame", "-c:v", "copy", "-id3v2_version", "3", "-disposition:v", "attached_pic", song.getPath());
		// Registers the song's 12000 ms length for the shadow player.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(12000, 0));
		// The device's media store knows the file and its length.
		final MatrixCursor media = new MatrixCursor(new String[] {"_data", "duration"});
		media.addRow(new Object[] {song.getPath(), 12000});
		// Every query under the media authority gets the same one-row cursor, whatever its uri or
		// selection.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider()
		{
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) { return media; }
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String selection, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
		});

		project.findViewById(R.id.dU).performClick();
		// audio_mode -1 with a path chooses the user's own file; the screen then shows its file
		// name and the cover picture.
		answer(opened(SetAudioActivity.class), new Intent().putExtra("audio_mode", -1).putExtra("audio_string", song.getPath()));
		assertEquals("song.mp3", text(project, R.id.dV));
		assertEquals(Color.BLUE, ((BitmapDrawable) project.previewImage.getDrawable()).getBitmap().getPixel(1, 1));

		project.findViewById(R.id.dW).performClick();
		AppHost.idle(200);
		WaveformView waveform = (WaveformView) project.findViewById(R.id.eo);
		assertEquals(View.VISIBLE, project.controlsLayout.getVisibility());
		assertTrue(waveform.isShown() && project.markerView.isShown() && waveform.hasLevels());
		assertEquals("00:00.00", text(project, R.id.dL));
		project.playPauseButton.performClick();
		AppHost.idle(0);
		assertTrue(project.isPlaying);

		// The span between the markers must stay the same after each move.
		int width = project.endMarker - project.startMarker;
		// A drag of 50 px, from x 10 to x 60, must leave the start at 50.
		touch(project.markerView, new int[] {10, 5}, new int[] {60, 5});
		assertEquals(50, project.startMarker);
		assertEquals(width, project.endMarker - project.startMarker);
		// The saved progress is the start in seconds, turned from pixels by the waveform.
		assertEquals(waveform.pixelsToMillisecs(50) / 1000f, savedProgress(), 0.0001f);
		assertTrue("the preview restarts from the new start", project.isPlaying);
		AppHost.idle(200);
		assertEquals(project.formatTime(50), text(project, R.id.dL));

		// A tap at x 30 on the waveform must move the start away from 50 while keeping the span.
		touch(waveform, new int[] {30, 5}, new int[] {30, 5});
		assertNotEquals(50, project.startMarker);
		assertEquals(width, project.endMarker - project.startMarker);
		assertEquals(waveform.pixelsToMillisecs(project.startMarker) / 1000f, savedProgress(), 0.0001f);
		assertTrue(project.isPlaying);

		project.findViewById(R.id.eh).performClick();
		// The button's press moves the tab to SetFilterActivity.
		assertTrue(main.localActivityManager.getCurrentActivity() instanceof SetFilterActivity);
		// The filters tab renders its preview on the shared task thread: let it end with the test.
		AppHost.waitFor("the filter preview", 20000, () -> !main.isProgressShowing());
	}

	@Test
	public void editorPlaysReordersAndDeletesTheProjectsClips() throws Exception
	{
		VideoActivity project = record(3, 1);
		project.findViewById(R.id.ef).performClick();
		Intent edit = opened(EditVideoListActivity.class);
		// The main activity is paused before the editor is built from the intent.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
		EditVideoListActivity editor = (EditVideoListActivity) AppHost.start(edit).get();
		assertEquals("clip0 clip1 clip2", rows(editor.listView));

		// Selecting row 1 shows the first frame of clip 1, rgb(120, 0, 0).
		editor.listView.performItemClick(editor.listView.getChildAt(1), 1, 1);
		assertColor(frame(1, 0), editor.currentBitmap.getPixel(1, 1), 12);
		editor.playButton.performClick();
		AppHost.idle(0);
		assertTrue(editor.audioPlayer.isPlaying());
		AppHost.waitFor("the clip to play to its end", 10000, () -> !editor.playing && editor.audioPlayer == null);
		// After playing to its end the editor shows frame 9 of clip 1, rgb(120, 225, 0).
		assertColor(frame(1, 9), editor.frameBitmap.getPixel(1, 1), 12);
		editor.playButton.performClick();
		// Two presses start and then stop playback, which must leave no audio player.
		editor.playButton.performClick();
		assertFalse(editor.playing);
		assertNull(editor.audioPlayer);

		// A tap on the drag handle moves nothing; a drag moves the clip.
		View first = editor.listView.getChildAt(0);
		// Points 10 px inside the row's container and 10 px below its top; the drag moves in steps
		// of one row height.
		int x = first.findViewById(R.id.container).getLeft() + 10, y = first.getTop() + 10, row = first.getHeight();
		touch(editor.listView, new int[] {x, y}, new int[] {x, y});
		assertEquals("clip0 clip1 clip2", folders());
		// Clip0 dragged down two rows and 5 px lands last, in the project and in the list.
		touch(editor.listView, new int[] {x, y}, new int[] {x, y + row}, new int[] {x, y + 2 * row + 5});
		assertEquals("clip1 clip2 clip0", folders());
		assertEquals("clip1 clip2 clip0", rows(editor.listView));
		// Clip1 was selected at position 1 and now sits at 0, so the selection follows the clip,
		// not the row.
		assertEquals(0, editor.selectedPosition);

		// Row 2 now holds clip0; its menu button asks before the clip is deleted.
		editor.listView.getChildAt(2).findViewById(R.id.menu_button).performClick();
		MessageDialog confirm = (MessageDialog) ShadowDialog.getLatestDialog();
		assertEquals(editor.getString(R.string.aT), confirm.messageView.getText().toString());
		confirm.positiveButton.performClick();
		assertEquals("clip1 clip2", folders());
		assertEquals("clip1 clip2", rows(editor.listView));
		assertFalse(new File(FileUtil.getDataPath("tempvid"), "clip0").exists());
		ArrayList<VideoItem> saved = new ArrayList<VideoItem>();
		// The database must hold the new order and only two clips.
		MovieDatabase.getInstance().loadVideoList(MediaLibrary.getInstance().selected.name, saved);
		assertEquals("clip1", saved.get(0).folder);
		assertEquals(2, saved.size());

		editor.backButton.performClick();
		assertTrue(editor.isFinishing());
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
		// On resume the project refreshes, so the summary must count 2 clips.
		refreshed();
		assertEquals("2", text(project, R.id.eg));
	}

	@Test
	public void soundFileReadsWavAndMp3Files() throws Exception
	{
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		// A second of silence, then a second of tone.
		String tone = "aevalsrc=if(gt(t\\,1)\\,0.8*sin(2*PI*440*t)\\,0):s=8000:d=2";
		File wav = new File(dir, "tone.wav");
		File mp3 = new File(dir, "tone.mp3");
		AppHost.ffmpeg("-f", "lavfi", "-i", tone, "-c:a", "pcm_s16le", wav.getPath());
		AppHost.ffmpeg("-f", "lavfi", "-i", tone, "-c:a", "libmp3lame", "-ar", "44100", mp3.getPath());

		SoundFile pcm = SoundFile.open(wav.getPath(), null);
		assertEquals(8000, pcm.getSampleRate());
		// Two seconds at 8000 Hz are 16000 samples, read here as 16 frames; frame 2 lies in the
		// silence and frame 13 in the tone.
		assertEquals(16, pcm.getFrameCount());
		assertEquals(0, pcm.getFrameSideValues()[2]);
		assertTrue(pcm.getFrameSideValues()[13] > 150);

		SoundFile coded = SoundFile.open(mp3.getPath(), null);
		assertEquals(44100, coded.getSampleRate());
		assertEquals(1152, coded.getSamplesPerFrame());
		// 2 s at 44100 Hz are 88200 samples, about 76.6 frames of 1152, so 76 to 80 allows for
		// encoder padding.
		assertTrue("" + coded.getFrameCount(), coded.getFrameCount() >= 76 && coded.getFrameCount() <= 80);
		// Frame 60 lies in the tone and frame 10 in the silence.
		assertTrue(coded.getFrameSideValues()[60] > coded.getFrameSideValues()[10] + 20);
		// MPEG-2 Layer III: frames of 576 samples; the file is closed once read.
		File low = new File(dir, "low.mp3");
		AppHost.ffmpeg("-f", "lavfi", "-i", tone, "-c:a", "libmp3lame", "-ar", "22050", low.getPath());
		SoundFile half = SoundFile.open(low.getPath(), null);
		assertEquals(576, half.getSamplesPerFrame());
		// 22050 x 2 / 576 is again about 76.6 frames, so the range is the same.
		assertTrue("" + half.getFrameCount(), half.getFrameCount() >= 76 && half.getFrameCount() <= 80);
		// Lists the descriptors this process has open (Linux /proc), none of which may refer to
		// low.mp3.
		for (File fd : new File("/proc/self/fd").listFiles())
		{
			assertNotEquals(low.getCanonicalPath(), fd.getCanonicalPath());
		}

		File text = new File(dir, "notes.txt");
		text.createNewFile();
		// An empty text file opens as null, while a missing file throws FileNotFoundException.
		assertNull(SoundFile.open(text.getPath(), null));
		try
		{
			SoundFile.open(new File(dir, "gone.mp3").getPath(), null);
			throw new AssertionError("opened a missing file");
		}
		catch (FileNotFoundException expected)
		{
		}
	}

	/** Starts the app, and records a new project as the recorder leaves it; shows its tab. */
	private VideoActivity record(int clips, int seconds) throws Exception
	{
		main = AppHost.launch();
		// The first option opens the recorder, which the test answers with clips it wrote itself.
		TimeActivity.instance.option1Button.performClick();
		Intent recorder = opened(RecordActivity_ItoV4.class);
		addClips(clips, seconds);
		answer(recorder, null);
		// After the recorder's answer the current tab is the project's VideoActivity.
		return (VideoActivity) main.localActivityManager.getCurrentActivity();
	}

	/** Clips of 10 frames (img%05d.jpg, thumb00000.jpg) with a snd.wav each, added to the project. */
	private void addClips(int clips, int seconds) throws Exception
	{
		for (int c = 0; c < clips; c++)
		{
			// Folder numbers follow the clips already in the project, so a later call continues at
			// clip2 instead of overwriting clip0.
			int number = MediaLibrary.getInstance().selected.items.size();
			File dir = new File(FileUtil.getDataPath("tempvid"), "clip" + number);
			dir.mkdirs();
			for (int i = 0; i < 10; i++)
			{
				save(solid(frame(number, i)), new File(dir, String.format("img%05d.jpg", i)), Bitmap.CompressFormat.JPEG);
			}
			save(solid(frame(number, 0)), new File(dir, "thumb00000.jpg"), Bitmap.CompressFormat.JPEG);
			AppHost.ffmpeg("-f", "lavfi", "-i", "sine=duration=" + seconds, "-c:a", "pcm_s16le", sound(number));
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound(number)), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
			VideoItem item = new VideoItem(dir.getName(), 10, seconds, seconds * 1000, 0, false, 0);
			// The tests read clips from the database and from the project in memory, so both get
			// the item.
			MovieDatabase.getInstance().createCacheVideo(MediaLibrary.getInstance().selected.name, item);
			MediaLibrary.getInstance().selected.items.add(item);
		}
	}

	/** What the device does when a screen the main screen started returns its result. */
	private void answer(Intent request, Intent data) throws Exception
	{
		Instrumentation host = ShadowInstrumentation.getInstrumentation();
		// Pause, result and resume, as on a device, so the result reaches main while it is paused.
		host.callActivityOnPause(main);
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, data);
		host.callActivityOnResume(main);
		refreshed();
	}

	private void refreshed() throws InterruptedException
	{
		AppHost.waitFor("the project to refresh", 10000, () -> !main.isProgressShowing());
	}

	private Intent opened(Class<? extends Activity> screen) throws InterruptedException
	{
		Intent intent = AppHost.next(main);
		// Fails when the next started activity is not the expected screen.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** A finger put down at the first point, moved through the others, lifted at the last. */
	private static void touch(View view, int[]... points)
	{
		long time = SystemClock.uptimeMillis();
		int[] last = points[points.length - 1];
		// All events share one down time and come 20 ms apart; the up is at the last point.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, points[0][0], points[0][1], 0));
		for (int i = 1; i < points.length; i++)
		{
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * i, MotionEvent.ACTION_MOVE, points[i][0], points[i][1], 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * points.length, MotionEvent.ACTION_UP, last[0], last[1], 0));
		// Runs the looper so that work posted by the touch handlers happens before the test
		// checks.
		AppHost.idle(0);
	}

	private float savedProgress()
	{
		ArrayList<VideoRecord> projects = new ArrayList<VideoRecord>();
		MovieDatabase.getInstance().getProjectList(projects);
		for (VideoRecord saved : projects)
		{
			// Finds the selected project by name; the test fails when it was never saved.
			if (saved.name.equals(MediaLibrary.getInstance().selected.name))
			{
				return saved.progress;
			}
		}
		throw new AssertionError("project not saved");
	}

	private static String folders()
	{
		StringBuilder out = new StringBuilder();
		for (VideoItem item : MediaLibrary.getInstance().selected.items)
		{
			out.append(out.length() > 0 ? " " : "").append(item.folder);
		}
		return out.toString();
	}

	private static String rows(ListView list)
	{
		// Lets the list lay out its rows first; only rows with views are read.
		AppHost.idle(50);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++)
		{
			out.append(i > 0 ? " " : "").append(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText());
		}
		return out.toString();
	}

	private static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int frame(int clip, int index)
	{
		// Red is 120 per clip and green 25 per frame: clip 2 frame 9 is rgb(240, 225, 0), so up to
		// 3 clips of 10 frames stay below 256.
		return Color.rgb(120 * clip, 25 * index, 0);
	}

	private static void assertColor(int color, int pixel, int tolerance)
	{
		// Blue is not compared; the failing pixel is shown in hex.
		assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(color) - Color.red(pixel)) <= tolerance && Math.abs(Color.green(color) - Color.green(pixel)) <= tolerance);
	}

	private static String sound(int clip)
	{
		return FileUtil.getDataPath("tempvid") + "/clip" + clip + "/snd.wav";
	}

	private static Bitmap solid(int color)
	{
		Bitmap bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	private static void save(Bitmap bitmap, File file, Bitmap.CompressFormat format) throws IOException
	{
		FileOutputStream out = new FileOutputStream(file);
		// Quality 95 applies to JPEG and is ignored for PNG.
		bitmap.compress(format, 95, out);
		out.close();
	}
}
