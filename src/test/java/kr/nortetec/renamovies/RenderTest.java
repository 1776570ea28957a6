/*
 * Renders real movies under Robolectric by picking a project on the filters tab and confirming it,
 * then checks the output file with the ffmpeg and ffprobe command-line tools. Each render test
 * builds clip folders of JPEG frames with ffmpeg, and sometimes a WAV as well. It puts the project
 * on MediaLibrary's selected field and lets render poll the progress tab's title and the status
 * notification until the main screen starts the export screen. Helpers read size and duration from
 * ffprobe, the peak level of a stretch of sound, and how many pixels of one frame lie near a
 * colour. The other tests cover cancelling mid-clip, the export screen's buttons, and a failed
 * copy into the movie folder.
 */
package kr.nortetec.renamovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.nortetec.renamovies.service.MainServiceManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** Making the movie from the filters tab, cancelling it, and the export screen. */
@RunWith(RobolectricTestRunner.class)
public class RenderTest
{
	/** The steps the progress tab and the status notification showed during a render. */
	private final Set<String> shown = new LinkedHashSet<String>();
	/**
	 * Both sets keep each distinct text once, in the order it was first seen, so the many polls of
	 * an unchanged step add nothing. The assertions use containsAll, so order and extra texts do
	 * not matter.
	 */
	private final Set<String> notified = new LinkedHashSet<String>();

	@After
	public void forgetProject()
	{
		// The selected project lives on the library singleton and outlives the test, so it is
		// cleared here for the tests that follow.
		MediaLibrary.getInstance().selected = null;
	}

	@Test
	public void confirmRendersTwoClipsWithABundledTrackFromItsOffset() throws Exception
	{
		MainActivity main = AppHost.launch();
		ArrayList<VideoItem> clips = new ArrayList<VideoItem>();
		// Each clip has ten frames over one second. Only clipA is mirrored and clipB is turned 90,
		// yet the output is still expected at 800 by 450.
		clips.add(clip("clipA", 10, 1, false, true, 0));
		clips.add(clip("clipB", 10, 1, false, false, 90));
		// Music mode 1 selects the named track, and the offset 1.0 is the point in the track the
		// volume check below relies on.
		VideoRecord project = project(clips, 1, "Your Little Planet Corp", 1.0f);
		// The ending phrase, two lines in the fourth colour of the ending screen.
		project.title = "Lake days\n2024";
		// The ending colour travels as an int in index; pixels later matches only its low 24 bits,
		// 0xaeff00.
		project.index = 0xffaeff00;

		Intent export = render(main, project);

		String movie = export.getStringExtra("movie_file_path");
		// The finished movie ends up in the folder from getSnapMovieDir, not under results
		// (checked below).
		assertEquals(FileUtil.getSnapMovieDir(), new File(movie).getParent());
		assertTrue(new File(movie).exists());
		String probe = probe(movie);
		assertTrue(probe, probe.contains("width=800\nheight=450"));
		assertTrue(probe, probe.contains("codec_type=audio"));
		// Two one-second clips give 2 s of the expected 5 s and the rest follows them, so 4.8 s
		// lands in the ending and 1.5 s in the second clip; the tolerance accepts 4.7 to 5.3 s.
		assertEquals(5.0, duration(probe), 0.3);
		// The track is cut from 1 s on and faded in from there: the first quarter second is quiet.
		assertTrue(volume(movie, 0, 0.25) < volume(movie, 1.5, 0.5) - 10);
		// The phrase is drawn over the last clip's frame in the ending's last seconds.
		int inEnding = pixels(movie, 4.8, 0xaeff00);
		// 1.5 s falls inside the second clip, so this count measures how much of the colour the
		// test footage already has.
		int inClip = pixels(movie, 1.5, 0xaeff00);
		assertTrue(inEnding + " against " + inClip, inEnding > inClip + 1000);
		// No file with the movie's name may remain in the results folder once the movie is
		// published.
		assertFalse(new File(FileUtil.getDataPath("results"), new File(movie).getName()).exists());
		// The clip counter is zero-padded to two digits over the clip count. A step title only
		// counts if one of render's polls caught it on screen.
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Encoding clips (01/02)", "Encoding clips (02/02)", "Making the ending", "Joining the clips", "Adding the music", "Finishing")));
		assertTrue(notified.toString(), notified.containsAll(Arrays.asList("Encoding clips (01/02)", "Joining the clips", "The movie is finished.")));
	}

	@Test
	public void withoutMusicTheClipsKeepTheirOwnSoundEvenInALocaleWithOtherDigits() throws Exception
	{
		MainActivity main = AppHost.launch();
		ArrayList<VideoItem> clips = new ArrayList<VideoItem>();
		// clipA alone gets snd.wav, a one-second 440 Hz sine, which the volume check below looks
		// for in the first clip.
		clips.add(clip("clipA", 10, 1, true, false, 0));
		// Fewer frames than seconds, and no sound of its own.
		clips.add(clip("clipB", 2, 3, false, false, 0));
		// Music mode 0 with offset 0, so no track is laid over the clips.
		VideoRecord project = project(clips, 0, "No Music", 0f);
		Locale locale = Locale.getDefault();
		// Under the Persian locale, String.format and other default-locale formatting write digits
		// outside ASCII. The render is still expected to finish with the right size, sound and
		// length.
		Locale.setDefault(new Locale("fa"));
		Intent export;
		try
		{
			export = render(main, project);
		}
		finally
		{
			// The default locale is JVM-wide, so it is put back even when the render throws.
			Locale.setDefault(locale);
		}

		String movie = export.getStringExtra("movie_file_path");
		String probe = probe(movie);
		assertTrue(probe, probe.contains("width=800\nheight=450"));
		assertTrue(probe, probe.contains("codec_type=audio"));
		// Here 1 s plus 3 s of clips are followed by the same 3 s as in the first test.
		assertEquals(7.0, duration(probe), 0.3);
		// The sine in the first clip must peak more than 30 dB above the soundless second clip at
		// 2 s. volume reports true silence as -200, so that case passes too.
		assertTrue(volume(movie, 0.2, 0.5) > volume(movie, 2, 0.5) + 30);
	}

	@Test
	public void cancelStopsTheRunningConverter() throws Exception
	{
		MainActivity main = AppHost.launch();
		ArrayList<VideoItem> clips = new ArrayList<VideoItem>();
		// A hundred frames over ten seconds keeps ffmpeg busy on the first clip long enough to
		// cancel while it runs.
		clips.add(clip("clipA", 100, 10, false, false, 0));
		clips.add(clip("clipB", 10, 1, false, false, 0));
		// Settings2 fields are static, so this width would outlive the test unless the finally
		// below put back 450.
		Settings2.videoWidth = 720;
		try
		{
			ProgressActivity progress = confirm(main, project(clips, 0, "No Music", 0f));
			// This is the converter's output for the first clip; its appearing shows that the
			// clip's ffmpeg run has begun.
			File firstClip = new File(FileUtil.getDataPath("tempwork"), "vid_0.mp4");
			AppHost.waitFor("the first clip to be encoding", 20000, firstClip::exists);
			progress.findViewById(R.id.bQ).performClick();
			// The wait needs both the encoding flag cleared and a toast shown before any file is
			// checked.
			AppHost.waitFor("the render to stop", 20000, () -> !progress.encoding && ShadowToast.getLatestToast() != null);
			AppHost.idle(100);
			// ffmpeg was killed mid-clip: the clip's movie was never finished.
			Process probe = new ProcessBuilder("ffprobe", "-v", "error", firstClip.getPath()).start();
			// ffprobe exits non-zero on an MP4 that was cut off before it was finished.
			assertNotEquals(0, probe.waitFor());
		}
		finally
		{
			Settings2.videoWidth = 450;
		}
		// No movie was published, and the main screen is back on tab 2, where confirm started.
		assertEquals(0, new File(FileUtil.getSnapMovieDir()).list().length);
		assertEquals(2, main.tabHost.getCurrentTab());
		// The filters tab renders its preview again: let it end with the test.
		AppHost.waitFor("the filter preview", 20000, () -> !main.isProgressShowing());
		// The stopped render opened no export screen.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void exportScreenShowsPlaysSharesAndCloses() throws Exception
	{
		MainActivity main = AppHost.launch();
		// The export screen gets a ready-made one-second test movie rather than a rendered one.
		String movie = FileUtil.getSnapMovieDir() + "/20240101_120000.mp4";
		AppHost.ffmpeg("-f", "lavfi", "-i", "testsrc=size=320x180:rate=10", "-t", "1", movie);
		// The device's decoder gives the frame from the middle of the movie.
		File still = new File(FileUtil.getDataPath("tempimg"), "still.png");
		AppHost.ffmpeg("-ss", "0.5", "-i", movie, "-frames:v", "1", still.getPath());
		// The shadow retriever answers by path, so these entries are what the export screen reads
		// for this file. The frame is keyed at 500000 microseconds, the same 0.5 s the still was
		// cut at.
		ShadowMediaMetadataRetriever.addMetadata(movie, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
		ShadowMediaMetadataRetriever.addMetadata(movie, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "180");
		ShadowMediaMetadataRetriever.addMetadata(movie, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
		ShadowMediaMetadataRetriever.addFrame(movie, 500000, BitmapFactory.decodeFile(still.getPath()));

		ExportMovieActivity export = export(main, movie);
		assertEquals(View.VISIBLE, export.placeholderView.getVisibility());
		// The thumbnail is set after the screen opens, so the test waits for the drawable. Its
		// width of 320 shows that the registered frame was used.
		AppHost.waitFor("the thumbnail", 5000, () -> export.placeholderView.getDrawable() != null);
		assertEquals(320, export.placeholderView.getDrawable().getIntrinsicWidth());
		export.findViewById(R.id.play).performClick();
		assertEquals(View.VISIBLE, export.videoView.getVisibility());
		assertEquals(movie, shadowOf(export.videoView).getVideoPath());
		assertEquals(ShadowVideoView.START, shadowOf(export.videoView).getCurrentVideoState());

		// Before any target app is installed, share_kakao offers the plain chooser with no
		// package.
		assertShares(export, R.id.share_kakao, "Share", null);
		export.findViewById(R.id.share).performClick();
		// With no matching package installed, this button shows a toast and starts nothing.
		assertEquals("Facebook is not installed.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(export).getNextStartedActivity());
		// Installs the packages into Robolectric's package manager so the app-specific buttons
		// find them.
		for (String app : new String[] { "com.facebook.katana", "com.instagram.android", "com.google.android.youtube", "com.kakao.story" })
		{
			PackageInfo info = new PackageInfo();
			info.packageName = app;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
		assertShares(export, R.id.share, "Facebook", "com.facebook.katana");
		assertShares(export, R.id.save, "Instagram", "com.instagram.android");
		assertShares(export, R.id.share_other, "YouTube", "com.google.android.youtube");
		// With KakaoStory installed, its button stands in the other share button's place.
		ExportMovieActivity again = export(main, movie);
		assertEquals(View.GONE, again.findViewById(R.id.share_other).getVisibility());
		assertShares(again, R.id.share_kakao_story, "KakaoStory", "com.kakao.story");

		// close finishes with RESULT_OK. Handing that result to the main screen while it is on tab
		// 3 must bring it back to tab 0.
		export.findViewById(R.id.close).performClick();
		assertTrue(export.isFinishing());
		ShadowActivity shadow = shadowOf(export);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		main.selectTab(3);
		shadowOf(main).receiveResult(export.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
		assertEquals(0, main.tabHost.getCurrentTab());
	}

	@Test
	public void aFailedCopyKeepsTheMovieAndExportsItFromWhereItIs() throws Exception
	{
		MainActivity main = AppHost.launch();
		// Selecting tab 3 brings up the progress tab whose instance is called below, and the main
		// service is bound and connected first.
		main.selectTab(3);
		MainServiceManager.getInstance().bindMainService(main);
		AppHost.waitFor("the main service", 5000, () -> MainServiceManager.getInstance().connected);
		File made = new File(FileUtil.getDataPath("results"), "20240101_120000.mp4");
		AppHost.ffmpeg("-f", "lavfi", "-i", "testsrc=size=320x180:rate=10", "-t", "1", made.getPath());
		// The SnapMovie folder is gone, so the copy fails.
		new File(FileUtil.getSnapMovieDir()).delete();

		// Reports the movie as finished with its path under results, as a render would.
		ProgressActivity.instance.onEncodingFinished("20240101_120000", made.getPath(), 0);

		assertTrue(made.exists());
		// The export screen is opened on the path under results, since the copy into the movie
		// folder failed.
		assertEquals(made.getPath(), AppHost.next(main).getStringExtra("movie_file_path"));
	}

	private static ExportMovieActivity export(MainActivity main, String movie) throws Exception
	{
		// startExport starts the screen from the main activity; AppHost then builds the next
		// started intent into a live activity.
		main.startExport(movie, 0);
		return (ExportMovieActivity) AppHost.start(AppHost.next(main)).get();
	}

	/** The button, under the word it shows, sends the movie to the app (any app when null). */
	private static void assertShares(ExportMovieActivity export, int button, String word, String app)
	{
		assertEquals(View.VISIBLE, export.findViewById(button).getVisibility());
		assertEquals(word, export.findViewById(button).getContentDescription());
		export.findViewById(button).performClick();
		Intent chooser = shadowOf(export).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("video/*", send.getType());
		assertEquals(Uri.fromFile(new File(export.moviePath)), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// A null app means the send intent is tied to no package, so any app may take it.
		assertEquals(app, send.getPackage());
	}

	/** A clip as the recorder leaves it: JPEG frames img00000.jpg on, and perhaps snd.wav. */
	private static VideoItem clip(String folder, int frames, int seconds, boolean sound, boolean mirrored, int rotation) throws Exception
	{
		File dir = new File(FileUtil.getDataPath("tempvid"), folder);
		dir.mkdirs();
		// The rate frames/seconds spreads the frames over the clip, so 2 frames in 3 s is a rate
		// of 2/3 fps. -frames:v stops at the count, and -start_number 0 names the first file
		// img00000.jpg.
		AppHost.ffmpeg("-f", "lavfi", "-i", "testsrc=size=320x240:rate=" + frames + "/" + seconds, "-frames:v", "" + frames, "-start_number", "0", dir + "/img%05d.jpg");
		if (sound)
		{
			// The sine lasts as many seconds as the clip, so sound and frames end together.
			AppHost.ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, dir + "/snd.wav");
		}
		// The length in milliseconds is seconds times 1000, for example 3000 for a three-second
		// clip.
		return new VideoItem(folder, frames, seconds, seconds * 1000, 0, mirrored, rotation);
	}

	private static VideoRecord project(ArrayList<VideoItem> clips, int musicMode, String music, float offset)
	{
		// Every render uses the same project name and ending settings; only the clips and the
		// music vary.
		return new VideoRecord("20240101_100000", clips, 0, musicMode, music, offset, -1, "The End", "Bright", "None");
	}

	/** Picks the project, confirms on the filters tab and returns the progress tab. */
	private static ProgressActivity confirm(MainActivity main, VideoRecord project) throws InterruptedException
	{
		MediaLibrary.getInstance().selected = project;
		main.selectTab(2);
		// The tab renders its filter preview first, behind a progress dialog.
		AppHost.waitFor("the filter preview", 20000, () -> !main.isProgressShowing());
		// Confirming moves the main screen to tab 3, the progress tab, whose static instance is
		// then returned.
		SetFilterActivity.instance.rightButton.performClick();
		assertEquals(3, main.tabHost.getCurrentTab());
		return ProgressActivity.instance;
	}

	/** Confirms and waits for the export screen the finished movie opens; notes the steps shown. */
	private Intent render(MainActivity main, VideoRecord project) throws Exception
	{
		ProgressActivity progress = confirm(main, project);
		// Each check of the condition records the title and notification text up at that moment.
		// peek leaves the started intent in place so getNextStartedActivity below can take it.
		AppHost.waitFor("the movie", 60000, () ->
		{
			shown.add(progress.titleText.getText().toString());
			notified.add(notificationText());
			return shadowOf(main).peekNextStartedActivity() != null;
		});
		Intent export = shadowOf(main).getNextStartedActivity();
		assertEquals(ExportMovieActivity.class.getName(), export.getComponent().getClassName());
		// Lets main-thread work queued after the render run before the caller reads files.
		AppHost.idle(100);
		return export;
	}

	private static String notificationText()
	{
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The status notification is posted under id 1. String.valueOf turns a missing text into
		// the string "null" instead of failing.
		Notification notification = shadowOf(manager).getNotification(1);
		return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	private static String probe(String movie) throws Exception
	{
		// With nw=1 each value prints as a bare key=value line, and height follows width, so the
		// tests can look for the two lines together.
		return AppHost.run(Arrays.asList("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height:format=duration", "-of", "default=nw=1", movie));
	}

	private static double duration(String probe)
	{
		// Only format=duration is requested, so the first duration= line is the container's
		// length.
		Matcher matcher = Pattern.compile("duration=([0-9.]+)").matcher(probe);
		assertTrue(probe, matcher.find());
		return Double.parseDouble(matcher.group(1));
	}

	/** How many pixels of the movie's frame at the given time are near the colour. */
	private static int pixels(String movie, double at, int color) throws Exception
	{
		File frame = new File(FileUtil.getDataPath("tempimg"), "frame.rgb");
		// -ss before -i seeks to the time. rawvideo in rgb24 writes three bytes per pixel with no
		// header.
		AppHost.ffmpeg("-ss", "" + at, "-i", movie, "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", frame.getPath());
		byte[] rgb = Files.readAllBytes(frame.toPath());
		int count = 0;
		for (int i = 0; i + 2 < rgb.length; i += 3)
		{
			// Bytes are widened with & 0xff, and each channel must differ from the colour's by
			// under 40. For 0x102030 (16, 32, 48), a pixel of 40, 10, 60 counts; one of 60, 32, 48
			// does not.
			if (Math.abs((rgb[i] & 0xff) - (color >> 16 & 0xff)) < 40 && Math.abs((rgb[i + 1] & 0xff) - (color >> 8 & 0xff)) < 40
					&& Math.abs((rgb[i + 2] & 0xff) - (color & 0xff)) < 40)
			{
				count++;
			}
		}
		return count;
	}

	/** The loudest sample of the movie's sound in the given stretch, in dB. */
	private static double volume(String movie, double from, double length) throws Exception
	{
		List<String> command = Arrays.asList("ffmpeg", "-nostdin", "-v", "info", "-ss", "" + from, "-t", "" + length, "-i", movie, "-vn", "-af", "volumedetect", "-f", "null", "-");
		Matcher matcher = Pattern.compile("max_volume: (-?[0-9.]+|-inf) dB").matcher(AppHost.run(command));
		assertTrue(matcher.find());
		// volumedetect prints max_volume: -inf dB for digital silence. That becomes -200, so
		// silence compares as far quieter than any sound.
		return matcher.group(1).equals("-inf") ? -200 : Double.parseDouble(matcher.group(1));
	}
}
