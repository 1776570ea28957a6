/*
 * Drives the recorder (RecordActivity_ItoV4) and the home tab's project list (TimeActivity),
 * starting from a launched MainActivity. open adds a back camera to ShadowCamera, starts the
 * recorder from the intent the main screen asked for and waits for uiReady. Since no frames arrive
 * on their own, feedUntil passes a fixed buffer to cameraPreview.onPreviewFrame whenever
 * recordingStarted is set, until a condition holds. recordClip builds on feedUntil to record one 1
 * s clip, and recordProject builds on recordClip to close the recorder with RESULT_OK and hand the
 * project back to main. The remaining tests check clip-length limits, interval and countdown
 * recording, orientation, the settings popup, camera switching and two custom views.
 */
package kr.nortetec.renamovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import net.cyritra.libs.view.ProgressWheel;
import net.cyritra.libs.view.WidthBaseFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The record screen (RecordActivity_ItoV4) and the home tab's project list (TimeActivity). The
 * camera is Robolectric's ShadowCamera; its fake surface delivers no frames, so the tests hand
 * the preview its frames the way the camera thread does.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordTest
{
	@Test
	public void optionButtonsOpenTheRecorderWhoseShutterRecordsAClip() throws Exception
	{
		MainActivity main = AppHost.launch();
		// Sound recording is switched on both in the application settings and in the static flag,
		// so the clip below gets a snd.wav.
		MainApplication.instance.setSoundRecord(true);
		Settings2.soundRecord = true; // "record sound", as the setting screen's toggle sets it
		// A landscape qualifier, so the recorder lays out as it does on a device held sideways.
		RuntimeEnvironment.setQualifiers("+land");
		TimeActivity time = (TimeActivity) main.localActivityManager.getCurrentActivity();
		// Each option button sets the selected project's position to its mode (option2 to 2,
		// option3 to 1, option1 to 0). Every request must carry a 3 s clip limit and a 24 s movie
		// limit; only the last intent is opened.
		Button[] options = {time.option2Button, time.option3Button, time.option1Button};
		int[] modes = {2, 1, 0};
		Intent intent = null;
		for (int i = 0; i < 3; i++)
		{
			options[i].performClick();
			intent = AppHost.next(main);
			assertEquals(RecordActivity_ItoV4.class.getName(), intent.getComponent().getClassName());
			assertEquals(3, intent.getIntExtra("max_video_sec", 0));
			assertEquals(24, intent.getIntExtra("max_movie_sec", 0));
			assertEquals(modes[i], MediaLibrary.getInstance().selected.position);
		}
		RecordActivity_ItoV4 rec = open(intent);

		// 640x480 frames cut to 16:9; the 426x320 preview keeps 426x240 between its masks
		assertEquals(new Rect(0, 60, 640, 420), rec.previewRect);
		assertSame(rec.cameraPreview, ((android.view.ViewGroup) rec.findViewById(R.id.previewContainer)).getChildAt(0));
		assertEquals(22, rec.findViewById(R.id.leftMask).getLayoutParams().width);
		assertEquals(40, rec.findViewById(R.id.topMask).getLayoutParams().height);
		assertEquals(40, rec.findViewById(R.id.bottomMask).getLayoutParams().height);

		VideoItem item = recordClip(rec, () -> rec.findViewById(R.id.shutterButton).performClick());

		// Frames are numbered from img00000.jpg in tempvid/<folder>, so the last name carries
		// frameCount − 1; 24 frames would end at img00023.jpg.
		File dir = new File(rec.recordingDir);
		assertEquals(FileUtil.getDataPath("tempvid/" + item.folder), dir.getPath());
		String[] frames = dir.list((d, name) -> name.startsWith("img"));
		Arrays.sort(frames);
		assertEquals(item.frameCount, frames.length);
		assertEquals(String.format("img%05d.jpg", item.frameCount - 1), frames[frames.length - 1]);
		// Full frames keep the 640-pixel width, while the thumbnails are scaled down to 63 pixels
		// high.
		assertEquals(640, ImageIO.read(new File(dir, "img00000.jpg")).getWidth());
		assertEquals(63, ImageIO.read(new File(dir, "thumb00000.jpg")).getHeight());
		// Only the first four bytes are read: a WAV file starts with the RIFF tag.
		byte[] riff = new byte[4];
		try (FileInputStream sound = new FileInputStream(new File(dir, "snd.wav")))
		{
			sound.read(riff);
		}
		assertEquals("RIFF", new String(riff, "US-ASCII"));
		ArrayList<VideoItem> rows = new ArrayList<VideoItem>();
		MovieDatabase.getInstance().loadVideoList(MediaLibrary.getInstance().selected.name, rows);
		// Exactly one clip row is stored for the project, with the same folder and frame count as
		// the clip in memory.
		assertEquals(1, rows.size());
		assertEquals(item.folder, rows.get(0).folder);
		assertEquals(item.frameCount, rows.get(0).frameCount);
		// A 1 s clip: its duration, the movie progress and the max-time label all show 1, and the
		// shutter is enabled again once the clip is saved.
		assertEquals(1, item.duration);
		assertEquals(1, rec.progressBar.getProgress());
		assertEquals("1s", ((TextView) rec.findViewById(R.id.maxTimeText)).getText().toString());
		assertTrue(rec.findViewById(R.id.shutterButton).isEnabled());
	}

	@Test
	public void backReturnsTheProjectToTheMainScreenOnlyWithClips() throws Exception
	{
		MainActivity main = AppHost.launch();
		((TimeActivity) main.localActivityManager.getCurrentActivity()).option1Button.performClick();
		Intent intent = AppHost.next(main);
		RecordActivity_ItoV4 empty = open(intent);
		// Back with no clips finishes with RESULT_CANCELED; main then stays on TimeActivity, and
		// the unused project is kept out of the library.
		empty.onBackPressed();
		assertTrue(empty.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());
		shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
		assertTrue(main.localActivityManager.getCurrentActivity() instanceof TimeActivity);
		assertFalse(MediaLibrary.getInstance().getItems().contains(MediaLibrary.getInstance().selected));

		// With a recorded clip the project goes to the head of the library, main switches to
		// VideoActivity and the project is stored.
		VideoRecord project = recordProject(main);
		assertSame(project, MediaLibrary.getInstance().getItems().get(0));
		assertTrue(main.localActivityManager.getCurrentActivity() instanceof VideoActivity);
		ArrayList<VideoRecord> stored = new ArrayList<VideoRecord>();
		MovieDatabase.getInstance().getProjectList(stored);
		assertTrue(stored.stream().anyMatch(p -> p.name.equals(project.name)));
	}

	@Test
	public void intervalRecordingTakesItsClipsAfterACountdown() throws Exception
	{
		MainActivity main = AppHost.launch();
		((TimeActivity) main.localActivityManager.getCurrentActivity()).option1Button.performClick();
		RecordActivity_ItoV4 rec = open(AppHost.next(main));
		oneSecondClips(rec);
		// The record button opens the interval popup with the movie's 24 s maximum. Both seek bars
		// are set to 1, and OK starts a countdown that shows "1".
		rec.findViewById(R.id.recordButton).performClick();
		View popup = rec.popupWindow.getContentView();
		assertEquals("24", ((TextView) popup.findViewById(R.id.popupMaxText)).getText().toString());
		((SeekBar) popup.findViewById(R.id.popupSeekBar)).setProgress(1);
		((SeekBar) popup.findViewById(R.id.popupSecondSeekBar)).setProgress(1);
		popup.findViewById(R.id.popupOkButton).performClick();
		AppHost.waitFor("the countdown", 2000, () -> "1".equals(rec.elapsedText.getText().toString()));
		assertEquals(View.VISIBLE, rec.elapsedText.getVisibility());

		ArrayList<VideoItem> clips = MediaLibrary.getInstance().selected.items;
		// Frames are fed for up to 20 s until two clips exist and recording has stopped; interval
		// mode then switches itself off.
		feedUntil(rec, 20000, () -> clips.size() == 2 && !rec.recording);
		assertFalse(rec.intervalEnabled);
		assertNotEquals(clips.get(0).folder, clips.get(1).folder);
		assertEquals(2, rec.progressBar.getProgress());
	}

	@Test
	public void aCancelledCountdownStartsNoClip() throws Exception
	{
		MainActivity main = AppHost.launch();
		((TimeActivity) main.localActivityManager.getCurrentActivity()).option1Button.performClick();
		RecordActivity_ItoV4 rec = open(AppHost.next(main));
		// a 1 s countdown whose thread is interrupted as it counts, as stopTimer cancels it
		rec.setTimedRecording(true, 1, 1);
		assertFalse(interruptedCountdownRecords(rec));
		(rec.timerThread = new CountdownThread(rec)).start();
		assertFalse(interruptedCountdownRecords(rec));
		rec.setTimedRecording(false, 0, 0);
	}

	/** Interrupts the running countdown thread, lets 1.5 s pass and tells whether a clip started. */
	private static boolean interruptedCountdownRecords(RecordActivity_ItoV4 rec) throws Exception
	{
		// The 100 ms sleep lets the thread begin counting before the interrupt. The wait then
		// lasts 1.5 s, longer than the 1 s countdown, so a countdown that ignored the interrupt
		// would have started a clip by then; 3.5 s bounds the wait.
		Thread.sleep(100);
		rec.timerThread.interrupt();
		long end = System.currentTimeMillis() + 1500;
		AppHost.waitFor("the time", 3500, () -> rec.recording || System.currentTimeMillis() > end);
		return rec.recording;
	}

	@Test
	public void lyingFlatKeepsTheLandscapeScreen() throws Exception
	{
		MainActivity main = AppHost.launch();
		((TimeActivity) main.localActivityManager.getCurrentActivity()).option1Button.performClick();
		RecordActivity_ItoV4 rec = open(AppHost.next(main));
		OrientationEventListener rotation = new RotationListener(rec, rec, 3);
		for (OrientationEventListener listener : new OrientationEventListener[] {new RecordOrientationListener(rec, rec, 3), rotation})
		{
			// ORIENTATION_UNKNOWN, reported when the device lies flat, leaves both listeners on
			// landscape.
			listener.onOrientationChanged(OrientationEventListener.ORIENTATION_UNKNOWN);
			assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, rec.requestedOrientation);
		}
		// After 90° the rotation listener has turned to reverse landscape, and a later unknown
		// reading keeps that choice instead of resetting it.
		rotation.onOrientationChanged(90);
		rotation.onOrientationChanged(OrientationEventListener.ORIENTATION_UNKNOWN);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, rec.requestedOrientation);
	}

	@Test
	public void projectListShowsSelectsAndDeletesItsProjects() throws Exception
	{
		MainActivity main = AppHost.launch();
		VideoRecord project = recordProject(main);
		// The clip's folder on disk, checked later to be removed together with the project.
		File folder = new File(FileUtil.getDataPath("tempvid/" + project.items.get(0).folder));
		main.selectTab(0);
		AppHost.idle(0);
		TimeActivity time = (TimeActivity) main.localActivityManager.getCurrentActivity();
		ListView list = time.historyList;
		// populateItems creates the list's row views. The row's position is offset by the header
		// count plus the project's index in the adapter, and its thumbnail loads asynchronously,
		// so the test waits up to 5 s.
		shadowOf(list).populateItems();
		View row = list.getChildAt(list.getHeaderViewsCount() + time.historyAdapter.items.indexOf(project));
		assertEquals(project.dayLabel, ((TextView) row.findViewById(R.id.project_title)).getText().toString());
		AppHost.waitFor("the thumbnail", 5000, () -> ((android.widget.ImageView) row.findViewById(R.id.project_icon)).getDrawable() != null);

		// selected is cleared first, so it is the tap that selects the project again.
		MediaLibrary.getInstance().selected = null;
		row.findViewById(R.id.project_select).performClick();
		AppHost.idle(0);
		assertSame(project, MediaLibrary.getInstance().selected);
		assertTrue(main.localActivityManager.getCurrentActivity() instanceof VideoActivity);

		main.selectTab(0);
		AppHost.idle(0);
		// Delete first asks for confirmation, and the folder still exists while the dialog is
		// open. The positive button removes the folder, the library entry, the project row and its
		// clip rows.
		row.findViewById(R.id.project_delete).performClick();
		MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
		assertTrue(folder.exists());
		dialog.positiveButton.performClick();
		assertFalse(dialog.isShowing());
		assertFalse(folder.exists());
		assertFalse(MediaLibrary.getInstance().getItems().contains(project));
		ArrayList<VideoRecord> stored = new ArrayList<VideoRecord>();
		MovieDatabase.getInstance().getProjectList(stored);
		assertFalse(stored.stream().anyMatch(p -> p.name.equals(project.name)));
		ArrayList<VideoItem> rows = new ArrayList<VideoItem>();
		MovieDatabase.getInstance().loadVideoList(project.name, rows);
		assertEquals(0, rows.size());
	}

	@Test
	public void clipLengthStaysWithinTheClipAndMovieLimits() throws Exception
	{
		MainActivity main = AppHost.launch();
		MediaLibrary.getInstance().selected = new VideoRecord();
		RecordActivity_ItoV4 rec = reopen(main, 20);
		TextView length = (TextView) rec.findViewById(R.id.videoSecondsText);
		// Minus stops at 1 s and plus stops at 3 s, the clip limit passed to startRecord; with 20
		// s recorded, 4 s remain, so 3 s still fits.
		for (int i = 0; i < 4; i++)
		{
			rec.findViewById(R.id.timeDecreaseButton).performClick();
		}
		assertEquals("1", length.getText().toString());
		for (int i = 0; i < 4; i++)
		{
			rec.findViewById(R.id.timeIncreaseButton).performClick();
		}
		assertEquals("3", length.getText().toString());

		// 2 s left: the 3 s clip is refused, named by the length asked for, and shrunk to fit
		rec = reopen(main, 22);
		// With 22 s recorded, the shutter refuses a 3 s clip. The toast starts with the 3 s that
		// was asked for, and the length is then lowered to the 2 s that remain.
		rec.findViewById(R.id.shutterButton).performClick();
		assertFalse(rec.recording);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("3"));
		assertEquals("2", ((TextView) rec.findViewById(R.id.videoSecondsText)).getText().toString());

		// a full movie keeps a length of at least 1 s, and the interval button stays usable
		rec = reopen(main, 24);
		rec.findViewById(R.id.shutterButton).performClick();
		assertFalse(rec.recording);
		// With the movie full, the static clip length is lowered only to 1 and no further.
		assertEquals(1, RecordActivity_ItoV4.videoSeconds);
		rec.findViewById(R.id.recordButton).performClick();
		assertNull(rec.popupWindow);
	}

	/** Fills the selected project with 1 s clips up to the given seconds and opens the recorder as "add clip" does. */
	private static RecordActivity_ItoV4 reopen(MainActivity main, int seconds) throws Exception
	{
		VideoRecord project = MediaLibrary.getInstance().selected;
		// Clips are added until getTotalCount reaches seconds, and the recorder's progress bar
		// must then start at exactly that value.
		while (project.getTotalCount() < seconds)
		{
			project.items.add(new VideoItem("20200101_000100", 20, 1, 1000, 0, false, 0));
		}
		// startRecord(3, 24) passes the same clip and movie limits that the option buttons send.
		main.startRecord(3, 24);
		RecordActivity_ItoV4 rec = open(AppHost.next(main));
		assertEquals(seconds, rec.progressBar.getProgress());
		return rec;
	}

	@Test
	public void settingsPopupSetsPanelsFlashZoomExposureFocusAndSound() throws Exception
	{
		MainActivity main = AppHost.launch();
		// Flash, a back camera, zoom values and three focus modes are set on the parameters before
		// the recorder opens. The popup's changes are later read back from params.
		shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		Camera device = Camera.open(0);
		Camera.Parameters params = device.getParameters();
		params.set("zoom-supported", "true");
		params.set("max-zoom", "2");
		params.set("zoom-ratios", "100,150,200");
		shadowOf(params).setSupportedFocusModes("auto", "macro", "continuous-video");
		device.release();
		((TimeActivity) main.localActivityManager.getCurrentActivity()).option1Button.performClick();
		RecordActivity_ItoV4 rec = open(AppHost.next(main));

		View settings = rec.findViewById(R.id.settingsButton);
		settings.performClick();
		View popup = rec.popupWindow.getContentView();
		boolean panels = RecordActivity_ItoV4.controlsVisible;
		// The controls button flips the top panel against the static controlsVisible it started
		// from.
		popup.findViewById(R.id.settingsControlsButton).performClick();
		assertEquals(panels ? View.INVISIBLE : View.VISIBLE, rec.findViewById(R.id.topPanel).getVisibility());
		Button flash = (Button) popup.findViewById(R.id.settingsFlashButton);
		// Flash toggles the static flashOn, and both the camera's flash mode and the button text
		// follow it.
		flash.performClick();
		assertEquals(RecordActivity_ItoV4.flashOn ? "on" : "off", params.getFlashMode());
		assertEquals(RecordActivity_ItoV4.flashOn ? "ON" : "OFF", flash.getText().toString());
		Button focus = (Button) popup.findViewById(R.id.settingsFocusButton);
		String mode = params.getFocusMode();
		// Focus moves to a mode other than the one before, and the button shows that mode's
		// localized name.
		focus.performClick();
		assertFalse(mode.equals(params.getFocusMode()));
		assertEquals(rec.localizeFocusMode(params.getFocusMode()), focus.getText().toString());
		boolean sound = rec.shutterSoundEnabled;
		popup.findViewById(R.id.settingsSoundButton).performClick();
		assertEquals(!sound, rec.shutterSoundEnabled);

		popup.findViewById(R.id.settingsZoomButton).performClick();
		((SeekBar) rec.popupWindow.getContentView().findViewById(R.id.popupSeekBar)).setProgress(2);
		assertEquals(2, params.getZoom());
		settings.performClick();
		rec.popupWindow.getContentView().findViewById(R.id.settingsExposureButton).performClick();
		((SeekBar) rec.popupWindow.getContentView().findViewById(R.id.popupSeekBar)).setProgress(8);
		assertEquals(2, params.getExposureCompensation());
		settings.performClick();
		assertEquals("2.0x", ((Button) rec.popupWindow.getContentView().findViewById(R.id.settingsZoomButton)).getText().toString());
		rec.popupWindow.getContentView().findViewById(R.id.settingsCloseButton).performClick();
		assertFalse(rec.popupWindow.isShowing());
	}

	@Test
	public void switchButtonTurnsToTheFrontCameraAndATapFocusesThere() throws Exception
	{
		MainActivity main = AppHost.launch();
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
		((TimeActivity) main.localActivityManager.getCurrentActivity()).option1Button.performClick();
		RecordActivity_ItoV4 rec = open(AppHost.next(main));
		Camera back = rec.camera;
		// Switching releases the back camera and opens id 1; the wait ends once a different camera
		// and a new preview are both in place.
		rec.findViewById(R.id.switchCameraButton).performClick();
		AppHost.waitFor("the front camera", 5000, () -> rec.camera != back && rec.cameraPreview != null);
		assertTrue(shadowOf(back).isReleased());
		assertEquals(1, rec.cameraId);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());

		View shutter = rec.findViewById(R.id.shutterButton);
		long now = SystemClock.uptimeMillis();
		// A tap on the preview requests autofocus, shows the focus view and disables the shutter.
		// Even a failed focus result re-enables the shutter and hides the view after 2 s of
		// idling.
		rec.cameraPreview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 80, 0));
		rec.cameraPreview.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 80, 0));
		assertTrue(shadowOf(rec.camera).hasRequestedAutoFocus());
		assertTrue(rec.focusView.visible);
		assertFalse(shutter.isEnabled());
		shadowOf(rec.camera).invokeAutoFocusCallback(false, rec.camera);
		AppHost.idle(2000);
		assertTrue(shutter.isEnabled());
		assertFalse(rec.focusView.visible);
	}

	@Test
	public void progressWheelAndRatioFrameSizeFromTheirLayout() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		// A wheel that fills its parent draws its rim around the centre.
		ProgressWheel wheel = new ProgressWheel(context, null);
		FrameLayout frame = new FrameLayout(context);
		// -1 is MATCH_PARENT, so the wheel gets the whole 100×100 frame; the pixel checked above
		// the centre must be drawn with alpha 0xAA.
		frame.addView(wheel, new FrameLayout.LayoutParams(-1, -1));
		int hundred = MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY);
		frame.measure(hundred, hundred);
		frame.layout(0, 0, 100, 100);
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		wheel.draw(new Canvas(bitmap));
		assertEquals(0xAA, Color.alpha(bitmap.getPixel(50, 12)));

		// 16:9 on a width of 320.
		WidthBaseFrameLayout box = new WidthBaseFrameLayout(context, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.widthRatio, "16").addAttribute(R.attr.heightRatio, "9").build());
		// 16:9 on a width of 320 gives 320 × 9 / 16 = 180, which fits under the 500 AT_MOST bound.
		box.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST));
		assertEquals(320, box.getMeasuredWidth());
		assertEquals(180, box.getMeasuredHeight());
	}

	private static void addCamera(int id, int facing)
	{
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		// A back camera is mounted at 90° and a front one at 270°.
		info.orientation = facing == Camera.CameraInfo.CAMERA_FACING_BACK ? 90 : 270;
		ShadowCamera.addCameraInfo(id, info);
	}

	/** Starts the recorder the main screen asked for and waits until its camera preview is laid out. */
	private static RecordActivity_ItoV4 open(Intent intent) throws Exception
	{
		// Camera 0 is added before each start, so every recorder has a back camera to open.
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		RecordActivity_ItoV4 rec = (RecordActivity_ItoV4) AppHost.start(intent).get();
		// uiReady is set once the preview is laid out; the preview and camera parameters must both
		// exist by then.
		AppHost.waitFor("the camera", 5000, () -> rec.uiReady);
		assertTrue(rec.cameraPreview != null && rec.cameraParams != null);
		return rec;
	}

	private static void oneSecondClips(RecordActivity_ItoV4 rec)
	{
		// Minus stops at 1 s, so two presses bring a length of up to 3 s down to 1 s.
		for (int i = 0; i < 2; i++)
		{
			rec.findViewById(R.id.timeDecreaseButton).performClick();
		}
	}

	/** Sets a 1 s clip with the minus button, starts a clip and feeds it until it is saved. */
	private static VideoItem recordClip(RecordActivity_ItoV4 rec, Runnable start) throws Exception
	{
		oneSecondClips(rec);
		ArrayList<VideoItem> clips = MediaLibrary.getInstance().selected.items;
		// The clip count is taken before the start, so the wait can end on the clip this call adds
		// and return it by that index.
		int count = clips.size();
		start.run();
		assertTrue(rec.recording);
		feedUntil(rec, 10000, () -> clips.size() > count && !rec.recording);
		return clips.get(count);
	}

	/** Gives the preview a frame whenever it records, as the camera thread does, until the condition holds. */
	private static void feedUntil(RecordActivity_ItoV4 rec, long timeout, BooleanSupplier condition) throws Exception
	{
		// The size of a YUV 4:2:0 preview frame: width × height × 3 / 2 bytes, e.g. 640 × 480
		// gives 460800.
		byte[] frame = new byte[rec.previewWidth * rec.previewHeight * 3 / 2];
		Arrays.fill(frame, (byte) 90);
		AppHost.waitFor("the clips", timeout, () -> {
			// A frame goes in on each poll only while recordingStarted is set, as a running camera
			// would deliver them.
			if (rec.recordingStarted)
			{
				rec.cameraPreview.onPreviewFrame(frame, rec.camera);
			}
			return condition.getAsBoolean();
		});
	}

	/** Opens the recorder from the home tab, records a clip with a volume key and goes back. */
	private static VideoRecord recordProject(MainActivity main) throws Exception
	{
		((TimeActivity) main.localActivityManager.getCurrentActivity()).option1Button.performClick();
		Intent intent = AppHost.next(main);
		RecordActivity_ItoV4 rec = open(intent);
		VideoRecord project = MediaLibrary.getInstance().selected;
		recordClip(rec, () -> {
			// A volume-up press and release works as the shutter.
			rec.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
			rec.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
		});
		// videoSecondsButton closes the recorder. Its RESULT_OK is then passed to main, and 100 ms
		// of idling lets main switch to the project's screen.
		rec.findViewById(R.id.videoSecondsButton).performClick();
		AppHost.waitFor("the recorder to close", 10000, rec::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(rec).getResultCode());
		shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
		AppHost.idle(100);
		return project;
	}
}
