/*
 * Drives the settings screen opened from the main screen, its About dialog, the agreement and
 * intro shown on a Korean first run, and exit from the home screen. Clicks are checked against
 * both the static Settings2 fields and the RoadMovie_Settings preferences. Because those fields
 * outlive a test, @Before and @After save and restore three of them. launchInKorea and takeStarted
 * collect the activities the main screen starts, in the order started. returnTo hands a finished
 * activity's result back to the main screen kept in the main field.
 */
package kr.nortetec.renamovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import kr.nortetec.renamovies.service.MainServiceManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Settings (from the bottom bar), About, agreement, intro and exit. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	/** The saved settings' defaults are read from Settings2: put them back for the next tests. */
	private boolean keptMirror, keptSound;
	private int keptPreset;
	/**
	 * The main screen of the running test, used by launchInKorea, takeStarted and returnTo.
	 */
	private MainActivity main;

	@Before
	public void keepSettings()
	{
		keptMirror = Settings2.frontCameraMirror;
		keptSound = Settings2.soundRecord;
		keptPreset = Settings2.presetIndex;
	}

	@After
	public void restoreSettings()
	{
		Settings2.frontCameraMirror = keptMirror;
		Settings2.soundRecord = keptSound;
		Settings2.presetIndex = keptPreset;
	}

	@Test
	public void togglesFlipTheirImageSaveAndSetSettings2() throws Exception
	{
		main = AppHost.launch();
		Settings2.cpuCount = 4; // a four-core device offers the record-sound row
		SettingActivity settings = openSettings(main);
		// These are the values before the click; each toggle must flip both its field and its
		// saved preference.
		boolean mirror = Settings2.frontCameraMirror;
		boolean sound = Settings2.soundRecord;

		settings.mirrorToggle.performClick();
		assertEquals(!mirror, Settings2.frontCameraMirror);
		assertEquals(!mirror, prefs().getBoolean("front_camera_mirror", mirror));
		// The button's image comes from toggle_on after switching on and from toggle_off after
		// switching off.
		assertEquals(mirror ? R.drawable.toggle_off : R.drawable.toggle_on, imageOf(settings.mirrorToggle));

		settings.soundRecordToggle.performClick();
		assertEquals(!sound, Settings2.soundRecord);
		assertEquals(!sound, prefs().getBoolean("sound_record", sound));
		assertEquals(sound ? R.drawable.toggle_off : R.drawable.toggle_on, imageOf(settings.soundRecordToggle));
	}

	@Test
	public void sizeAndCompressionChoicesSaveWithLabelsInTheProjectsAspect() throws Exception
	{
		main = AppHost.launch();
		VideoRecord portrait = new VideoRecord();
		// With position 1, the size labels read as 720 x 1280 and 360 x 640.
		portrait.position = 1;
		MediaLibrary.getInstance().selected = portrait;
		try
		{
			SettingActivity settings = openSettings(main);
			assertEquals("720 x 1280", settings.size6Option.getText().toString());
			assertEquals("360 x 640", settings.size2Option.getText().toString());
			assertEquals("Normal Compression", settings.styleOption2.getText().toString());
			assertEquals("v1.0.0", settings.versionText.getText().toString());

			settings.size2Option.performClick();
			// Option 2 is saved as index 2 and sets both width and height to 360.
			assertEquals(2, prefs().getInt("video_resolution_quality", -1));
			assertEquals(360, Settings2.videoWidth);
			assertEquals(360, Settings2.videoHeight);

			settings.styleOption2.performClick();
			assertEquals(2, Settings2.presetIndex);
			assertEquals(2, prefs().getInt("video_encoding_compression", -1));
		}
		finally
		{
			// The project is cleared even when an assertion fails.
			MediaLibrary.getInstance().selected = null;
		}
	}

	@Test
	public void fewCoresHideRecordSoundAndMoveTheLargestSizeDown() throws Exception
	{
		main = AppHost.launch();
		Settings2.cpuCount = 2;
		// Index 6 is set before opening, so the screen has to move it down.
		Settings2.resolutionIndex = 6;
		SettingActivity settings = openSettings(main);

		// With two cores, the record-sound row and the largest size are hidden, and the saved
		// index drops to 5, whose width is 540.
		assertEquals(View.GONE, settings.findViewById(R.id.optionToggleRowId).getVisibility());
		assertEquals(View.GONE, settings.size6Option.getVisibility());
		assertTrue(settings.size5Option.isChecked());
		assertEquals(5, prefs().getInt("video_resolution_quality", -1));
		assertEquals(540, Settings2.videoWidth);
	}

	@Test
	public void aboutOpensTheStoreFacebookAndWebsite() throws Exception
	{
		main = AppHost.launch();
		SettingActivity settings = openSettings(main);
		settings.aboutButton.performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertEquals("for GooglePlay", ((TextView) about.findViewById(R.id.aboutStoreLabelId)).getText().toString());
		assertEquals("v1.0.0", ((TextView) about.findViewById(R.id.aboutVersionLabelId)).getText().toString());

		about.findViewById(R.id.aboutStoreButtonId).performClick();
		// viewed takes the started intent each time, so each button is checked on its own.
		assertEquals("market://details?id=net.cyritra.roadmovie.lite", viewed(settings));
		about.findViewById(R.id.aboutFacebookButtonId).performClick();
		assertEquals("http://www.facebook.com/example.page", viewed(settings));
		about.findViewById(R.id.aboutWebsiteButtonId).performClick();
		assertEquals("http://www.app.example", viewed(settings));

		// A Facebook app new enough opens the page itself.
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		// With applicationInfo set, Robolectric's package manager reports the app as installed at
		// this versionCode.
		facebook.versionCode = 3002850;
		facebook.applicationInfo = new ApplicationInfo();
		facebook.applicationInfo.packageName = facebook.packageName;
		shadowOf(settings.getPackageManager()).installPackage(facebook);
		about.findViewById(R.id.aboutFacebookButtonId).performClick();
		assertEquals("fb://facewebmodal/f?href=http://www.facebook.com/example.page", viewed(settings));
	}

	@Test
	public void koreanFirstRunShowsTheIntroPagesUntilClosedAndOnlyOnce() throws Exception
	{
		List<Intent> started = launchInKorea();
		// The agreement is started first, at index 0, and the intro second.
		assertEquals(IntroActivity.class.getName(), started.get(1).getComponent().getClassName());

		IntroActivity intro = (IntroActivity) AppHost.start(started.get(1)).get();
		// There are three pages. Moving to the last and idling lets its text render before the
		// screen is read.
		assertEquals(3, intro.pager.getAdapter().getCount());
		assertTrue(AppHost.screen(intro).contains("Welcome"));
		intro.pager.setCurrentItem(2);
		AppHost.idle(100);
		assertTrue(AppHost.screen(intro).contains("Make a movie"));

		intro.findViewById(R.id.close).performClick();
		assertTrue(intro.isFinishing());
		// Closing finishes the intro with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());

		// Running onInited again starts nothing, so the intro is not shown a second time.
		main.onInited();
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void agreeingNeedsTheCheckBoxAndDisagreeingLeavesTheApp() throws Exception
	{
		Intent request = launchInKorea().get(0);
		assertEquals(AgreementActivity.class.getName(), request.getComponent().getClassName());

		AgreementActivity agreement = (AgreementActivity) AppHost.start(request).get();
		// Without the box ticked, agree leaves the screen open.
		agreement.agreeButton.performClick();
		assertFalse(agreement.isFinishing());
		agreement.agreeCheckBox.setChecked(true);
		agreement.agreeButton.performClick();
		assertTrue(agreement.isFinishing());
		// After agreeing, the main screen keeps running; after disagreeing below, it finishes.
		returnTo(request, agreement);
		assertFalse(main.isFinishing());

		// The same request is started again to try disagreeing.
		agreement = (AgreementActivity) AppHost.start(request).get();
		agreement.disagreeButton.performClick();
		assertTrue(agreement.isFinishing());
		returnTo(request, agreement);
		assertTrue(main.isFinishing());
	}

	@Test
	public void backOnHomeAsksToExitNoStaysYesStopsCleansAndFinishes() throws Exception
	{
		main = AppHost.launch();
		MainServiceManager.getInstance().bindMainService(main.getApplicationContext());
		// Idling lets the service connection callback arrive.
		AppHost.idle(0);
		assertTrue(MainServiceManager.getInstance().connected);
		// One file goes in each temp folder and one in results.
		File image = touch(FileUtil.getDataPath("tempimg"));
		File work = touch(FileUtil.getDataPath("tempwork"));
		File kept = touch(FileUtil.getDataPath("results"));

		main.onBackPressed();
		MessageDialog exit = (MessageDialog) ShadowDialog.getLatestDialog();
		assertEquals("Exit", exit.titleView.getText().toString());
		// No closes the dialog and leaves the app running.
		exit.negativeButton.performClick();
		AppHost.idle(100);
		assertFalse(exit.isShowing());
		assertFalse(main.isFinishing());

		main.onBackPressed();
		exit = (MessageDialog) ShadowDialog.getLatestDialog();
		exit.positiveButton.performClick();
		// Yes unbinds the main service, deletes the files in the temp folders but not the one in
		// results, and finishes the main screen.
		AppHost.waitFor("the exit", 10000, main::isFinishing);
		assertFalse(MainServiceManager.getInstance().connected);
		assertFalse(image.exists());
		assertFalse(work.exists());
		assertTrue(kept.exists());
	}

	/**
	 * AppHost.launch on a Korean device. The main screen may start the agreement and the intro
	 * while the splash still runs, so the splash is taken as the first activity it started; returns
	 * the others in the order they were started.
	 */
	private List<Intent> launchInKorea() throws Exception
	{
		// Sets the Korean language and region for the resources before the launcher starts.
		RuntimeEnvironment.setQualifiers("ko-rKR");
		main = AppHost.startLauncher();
		List<Intent> started = takeStarted(new ArrayList<Intent>());
		// The first activity started is the splash; the rest are collected after it is closed.
		AppHost.closeSplash(main, started.remove(0));
		return takeStarted(started);
	}

	/** Appends the activities the main screen started (the host hands them out newest first). */
	private List<Intent> takeStarted(List<Intent> started)
	{
		// Inserting each intent at the same index reverses the newest-first order. With C then B
		// handed out into an empty list, C goes in at 0 and B goes in front of it, giving B, C.
		int end = started.size();
		Intent intent;
		while ((intent = shadowOf(main).getNextStartedActivity()) != null)
		{
			started.add(end, intent);
		}
		return started;
	}

	private static SettingActivity openSettings(MainActivity main) throws Exception
	{
		main.findViewById(R.id.bg).performClick();
		Intent intent = AppHost.next(main);
		assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
		return (SettingActivity) AppHost.start(intent).get();
	}

	private static SharedPreferences prefs()
	{
		// This is the preferences file the app saves its settings in.
		return MainApplication.instance.getSharedPreferences("RoadMovie_Settings", Context.MODE_PRIVATE);
	}

	private static int imageOf(ImageButton button)
	{
		// Returns the resource id the button's current drawable was made from.
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	/** The address of the view intent the activity started last. */
	private static String viewed(Activity activity)
	{
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getData().toString();
	}

	private void returnTo(Intent request, Activity from)
	{
		ShadowActivity shadow = shadowOf(from);
		// Delivers the result to the main screen as the answer to the original request, then runs
		// queued work so it takes effect.
		shadowOf(main).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
		AppHost.idle(100);
	}

	private static File touch(String folder) throws Exception
	{
		File file = new File(folder, "left.tmp");
		// An empty file is enough, since only its existence is checked.
		new FileOutputStream(file).close();
		return file;
	}
}
