/*
 * Robolectric tests that drive two filter features of the app end to end. The first is the movie
 * editor's filter tab: a one-clip project is previewed there, filters and masks are picked, saved
 * to the database and confirmed into a render. The second is the filter lab: a camera or album
 * picture is loaded there, a curves or channel-mix filter is built, kept in the work preferences
 * and shown in the zoomable viewer. Previews and filtering finish asynchronously, so tests poll
 * AppHost.waitFor on the progress or loading dialog before asserting. Static state (the selected
 * project, the viewer's pending bitmap, the default locale) is reset after every test by forget.
 */
package kr.nortetec.renamovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;

import kr.nortetec.renamovies.common.C_ZoomableImageView;
import net.cyritra.libs.view.ViewImageActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FilterTest
{
	MainActivity main;
	/**
	 * Captured per test instance so forget can restore it; tests that switch to Locale.GERMANY
	 * would otherwise leave decimal-comma formatting for later tests.
	 */
	final Locale locale = Locale.getDefault();

	/**
	 * Clears the singletons the tests write, so each test starts with no selected project and no
	 * bitmap waiting for the viewer.
	 */
	@After
	public void forget()
	{
		MediaLibrary.getInstance().selected = null;
		ViewImageActivity.pendingBitmap = null;
		Locale.setDefault(locale);
	}

	/** Starts the app with one recorded clip (an orange frame) as the selected project and opens the filter tab. */
	private SetFilterActivity openFilterTab(int position) throws Exception
	{
		main = AppHost.launch();
		// A single JPEG frame named img00000.jpg is written into the clip's folder under tempvid
		// so the tab has a frame to preview.
		File dir = new File(FileUtil.getDataPath("tempvid"), "clip1");
		dir.mkdirs();
		Bitmap frame = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
		frame.eraseColor(Color.rgb(200, 100, 50));
		try (FileOutputStream out = new FileOutputStream(new File(dir, "img00000.jpg")))
		{
			frame.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		ArrayList<VideoItem> clips = new ArrayList<VideoItem>();
		// The same position goes into the clip and the project; the tests show 0 yields an 800x450
		// output and 1 a 450x800 one.
		clips.add(new VideoItem("clip1", 1, 3, 3000, position, false, 0));
		VideoRecord project = new VideoRecord();
		project.items = clips;
		project.position = position;
		MovieDatabase.getInstance().createProject(project);
		MediaLibrary.getInstance().selected = project;
		// Tab index 2 is the filters tab, the same index the cancel test waits to return to.
		main.selectTab(2);
		// SetFilterActivity.instance is only inspected after the progress indicator closes, i.e.
		// after the first preview has been rendered.
		AppHost.waitFor("the first preview", 20000, () -> !main.isProgressShowing());
		return SetFilterActivity.instance;
	}

	/**
	 * Rows are the children of the scroll view's single inner layout, one per entry of the
	 * currently shown tab.
	 */
	private View row(SetFilterActivity screen, int index)
	{
		return ((ViewGroup) screen.scrollView.getChildAt(0)).getChildAt(index);
	}

	private boolean shown(View row, int id)
	{
		return row.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Clicking a row's action button starts a preview render, so this waits for the progress
	 * indicator before returning.
	 */
	private void use(SetFilterActivity screen, int index) throws InterruptedException
	{
		row(screen, index).findViewById(R.id.actionButton).performClick();
		AppHost.waitFor("the filter preview", 20000, () -> !main.isProgressShowing());
	}

	/**
	 * Reading back from the database and requiring exactly one project confirms the choice updated
	 * the existing project instead of adding one.
	 */
	private VideoRecord savedProject()
	{
		ArrayList<VideoRecord> projects = new ArrayList<VideoRecord>();
		MovieDatabase.getInstance().getProjectList(projects);
		assertEquals(1, projects.size());
		return projects.get(0);
	}

	@Test
	public void applyingAFreeFilterRendersTheFirstFrameAndSavesTheChoice() throws Exception
	{
		SetFilterActivity screen = openFilterTab(0);
		assertEquals("3s", screen.durationText.getText().toString());
		assertEquals("800x450", screen.resolutionText.getText().toString());
		ViewGroup list = (ViewGroup) screen.scrollView.getChildAt(0);
		// The filter tab lists 17 entries; rows 0 to 7 are free, rows 8 and above carry the lock,
		// and only row 0 starts checked.
		assertEquals(17, list.getChildCount());
		for (int i = 0; i < 17; i++)
		{
			View row = list.getChildAt(i);
			assertNotNull("thumbnail of row " + i, ((ImageView) row.findViewById(R.id.thumbnail)).getDrawable());
			assertEquals("lock of row " + i, i >= 8, shown(row, R.id.lockIcon));
			assertEquals("check of row " + i, i == 0, shown(row, R.id.checkIcon));
		}

		use(screen, 7);

		assertEquals("Grayscale", ((TextView) row(screen, 7).findViewById(R.id.nameText)).getText().toString());
		assertTrue(shown(row(screen, 7), R.id.checkIcon));
		assertFalse(shown(row(screen, 0), R.id.checkIcon));
		// Applying a filter writes its preview to tempimg as filter<Name>.jpg, sized 480x270 here.
		Bitmap rendered = BitmapFactory.decodeFile(FileUtil.getDataPath("tempimg") + "/filterGrayscale.jpg");
		assertEquals(480, rendered.getWidth());
		assertEquals(270, rendered.getHeight());
		int pixel = rendered.getPixel(240, 135);
		// The centre pixel must be grey (red and blue within 8 of each other) and near 115, with
		// tolerances that absorb JPEG loss.
		assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.blue(pixel)) < 8 && Math.abs(Color.red(pixel) - 115) < 12);
		assertEquals(480, screen.placeholderBitmap.getWidth());
		assertEquals("Grayscale", savedProject().formatLabel);
	}

	@Test
	public void choosingAMaskLaysTheOrientationsOverlayOverThePreviewAndSavesIt() throws Exception
	{
		SetFilterActivity screen = openFilterTab(1);
		// Position 1 gives the portrait resolution, which the mask bitmap below must match.
		assertEquals("450x800", screen.resolutionText.getText().toString());
		screen.tab2Button.performClick();
		ViewGroup list = (ViewGroup) screen.scrollView.getChildAt(0);
		// The mask tab has 22 rows; rows up to 9 are free and the lock starts at row 10, whose
		// thumbnail must still be loaded.
		assertEquals(22, list.getChildCount());
		assertEquals(View.VISIBLE, screen.tab2Indicator.getVisibility());
		assertFalse(shown(list.getChildAt(9), R.id.lockIcon));
		assertTrue(shown(list.getChildAt(10), R.id.lockIcon));
		assertNotNull(((ImageView) list.getChildAt(10).findViewById(R.id.thumbnail)).getDrawable());

		// Mask row 1 is saved as "Precious"; choosing a mask sets the overlay at once, with no
		// progress wait.
		row(screen, 1).findViewById(R.id.actionButton).performClick();

		Bitmap mask = ((BitmapDrawable) screen.filterImage.getDrawable()).getBitmap();
		assertEquals(450, mask.getWidth());
		assertEquals(800, mask.getHeight());
		assertTrue(shown(row(screen, 1), R.id.checkIcon));
		assertFalse(shown(row(screen, 0), R.id.checkIcon));
		assertEquals("Precious", savedProject().extraLabel);

		// Row 0 clears the mask: the overlay drawable keeps no bitmap and the label saved is
		// "None".
		row(screen, 0).findViewById(R.id.actionButton).performClick();
		assertEquals(null, ((BitmapDrawable) screen.filterImage.getDrawable()).getBitmap());
		assertEquals("None", savedProject().extraLabel);
	}

	@Test
	public void confirmingWithALockedPackItemAsksAnUnpaidUserToBuyThePack() throws Exception
	{
		SetFilterActivity screen = openFilterTab(0);
		// Row 8 is the first locked filter; it can still be previewed, and the screen's own lock
		// icon then shows.
		use(screen, 8);
		assertTrue(new File(FileUtil.getDataPath("tempimg") + "/filterEmerald.jpg").exists());
		assertEquals(View.VISIBLE, screen.lockIcon.getVisibility());

		// Confirming while a locked item is chosen opens the purchase dialog and leaves the filter
		// screen current.
		screen.rightButton.performClick();

		MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(screen.getString(R.string.purchaseMessage), dialog.messageView.getText().toString());
		assertEquals(screen, main.localActivityManager.getCurrentActivity());
		dialog.positiveButton.performClick();
		Intent store = AppHost.next(main);
		assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
		// The store intent names the filter pack through the "product_item" extra.
		assertEquals(PackCatalog.filterPackId, store.getStringExtra("product_item"));
	}

	@Test
	public void confirmingWithFreeItemsStartsTheMovie() throws Exception
	{
		SetFilterActivity screen = openFilterTab(0);
		screen.tab2Button.performClick();
		// Mask row 3 lies in the free range, so confirming does not ask for a purchase.
		row(screen, 3).findViewById(R.id.actionButton).performClick();

		screen.rightButton.performClick();

		assertTrue(main.localActivityManager.getCurrentActivity() instanceof ProgressActivity);
		Thread render = null;
		// The render thread is found by scanning all live threads; the last MovieRenderThread seen
		// is kept.
		for (Thread t : Thread.getAllStackTraces().keySet())
		{
			render = t instanceof MovieRenderThread ? t : render;
		}
		assertNotNull(render);
		ProgressActivity progress = ProgressActivity.instance;
		// Cancelling only after movieNumber reaches 1 makes sure the render has really begun.
		AppHost.waitFor("the render to start", 20000, () -> progress.movieNumber == 1);
		progress.cancelButton.performClick();
		Thread running = render;
		// Up to 60 s is allowed for the thread to wind down after cancel.
		AppHost.waitFor("the render to stop", 60000, () -> !running.isAlive());
		// The cancel returns to the filters tab, which renders its preview again: let it end with the test.
		AppHost.waitFor("the filter preview", 20000, () -> main.tabHost.getCurrentTab() == 2 && !main.isProgressShowing());
	}

	/**
	 * The device's media provider, as far as the camera intent and album picks need it: an app targeting
	 * an old SDK hands the camera a file:// output, which the platform scans into the media store first;
	 * a picked image .../n has no cursor for n < 0, else n rows with no path.
	 */
	public static class MediaScanner extends ContentProvider
	{
		@Override
		public Bundle call(String method, String path, Bundle extras)
		{
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		@Override public boolean onCreate() { return true; }
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
		{
			// The last path segment is the row count: .../media/-1 gives a null cursor, 0 an empty
			// one, 1 one row; a non-numeric segment throws NumberFormatException.
			int rows = Integer.parseInt(uri.getLastPathSegment());
			MatrixCursor cursor = new MatrixCursor(projection);
			// Each row holds a single null value, so the projection must have exactly one column
			// whenever rows is positive, or MatrixCursor rejects the row.
			for (int i = 0; i < rows; i++) cursor.addRow(new Object[] {null});
			return rows < 0 ? null : cursor;
		}

		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/**
	 * Opens the filter lab from the bottom bar and loads a 1600x1200 grey picture taken with the camera;
	 * when recreated, the lab is made anew while the camera is in front.
	 */
	private FilterSampleActivity openLabWithPicture(boolean recreated) throws Exception
	{
		main = AppHost.launch();
		// The click queues the lab's start intent, which AppHost.start turns into a running
		// activity held by a controller so it can be recreated later.
		main.findViewById(R.id.bd).performClick();
		ActivityController<? extends Activity> controller = AppHost.start(AppHost.next(main));
		FilterSampleActivity lab = (FilterSampleActivity) controller.get();
		// The provider is registered under the media store authority before the camera or album is
		// used, so those flows query it.
		Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
		lab.addFilterButton.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.openCameraButtonId).performClick();
		Intent camera = shadowOf(lab).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(128, 128, 128));
		// The test acts as the camera app, writing a PNG to the output Uri the lab supplied.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(output.getPath()))
		{
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		if (recreated)
		{
			// Recreating between capture and result makes the new lab instance receive the camera
			// result, so the output path must survive recreation.
			lab = (FilterSampleActivity) controller.recreate().get();
		}
		shadowOf(lab).receiveResult(camera, Activity.RESULT_OK, new Intent());
		// The 1600x1200 photo is scaled by 0.8 to 1280x960 for both the preview bitmap and the
		// stored image.
		assertEquals(1280, lab.previewBitmap.getWidth());
		assertEquals(960, BitmapFactory.decodeFile(lab.imagePath).getHeight());
		return lab;
	}

	@Test
	public void aPictureTakenWhileTheLabWasMadeAnewIsLoaded() throws Exception
	{
		FilterSampleActivity lab = openLabWithPicture(true);
		assertTrue(((BitmapDrawable) lab.previewImage.getDrawable()).getBitmap() == lab.previewBitmap);
	}

	@Test
	public void anAlbumPickWithNoCursorRowOrPathIsIgnored() throws Exception
	{
		main = AppHost.launch();
		main.findViewById(R.id.bd).performClick();
		FilterSampleActivity lab = (FilterSampleActivity) AppHost.start(AppHost.next(main)).get();
		Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
		// Rows -1, 0 and 1 cover a missing cursor, an empty cursor and a row with no path; all
		// three picks must be ignored, leaving imagePath empty.
		for (int rows = -1; rows <= 1; rows++)
		{
			lab.addFilterButton.performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.openAlbumButtonId).performClick();
			Intent pick = shadowOf(lab).getNextStartedActivity();
			shadowOf(lab).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/" + rows)));
		}
		assertEquals("", lab.imagePath);
	}

	private static void type(Dialog dialog, int id, String text)
	{
		((EditText) dialog.findViewById(id)).setText(text);
	}

	@Test
	public void aNewCurvesFilterIsAppliedToThePictureAndKeptInThePreferences() throws Exception
	{
		// German formatting uses decimal commas; the saved JSON and filter strings must still use
		// plain integers and dots.
		Locale.setDefault(Locale.GERMANY);
		FilterSampleActivity lab = openLabWithPicture(false);
		lab.applyButton.performClick();
		Dialog editor = ShadowDialog.getLatestDialog();
		type(editor, R.id.masterX1Id, "0");
		type(editor, R.id.masterY1Id, "0");
		type(editor, R.id.masterX2Id, "128");
		// The master curve through (0,0), (128,200) and (255,255) lifts mid-tones, so the 128 grey
		// picture ends above 180 in green.
		type(editor, R.id.masterY2Id, "200");
		type(editor, R.id.masterX3Id, "255");
		type(editor, R.id.masterY3Id, "255");
		editor.findViewById(R.id.confirmButtonId).performClick();
		AppHost.waitFor("the filtered picture", 20000, () -> !lab.isLoadingDialogShowing());

		int pixel = lab.resizedBitmap.getPixel(640, 480);
		assertTrue(Integer.toHexString(pixel), Color.green(pixel) > 180);
		assertTrue(((BitmapDrawable) lab.previewImage.getDrawable()).getBitmap() == lab.resizedBitmap);
		String saved = MainApplication.instance.getWorkString("FILTER_SAMPLE_LIST", "");
		assertTrue(saved, saved.contains("\"curve_master\":[0,0,128,200,255,255]"));

		// A fresh lab reloads FILTER_SAMPLE_LIST from the preferences and must rebuild an
		// identical filter string.
		FilterSampleActivity restarted = (FilterSampleActivity) AppHost.start(new Intent(main, FilterSampleActivity.class)).get();
		assertEquals(1, restarted.filterList.size());
		assertEquals(lab.filterList.get(0).toFilterString(), restarted.filterList.get(0).toFilterString());
	}

	@Test
	public void deletingASavedFilterAsksFirstThenRemovesIt() throws Exception
	{
		main = AppHost.launch();
		// One stored filter of type 1 is seeded, which the list shows as ChannelMix.
		MainApplication.instance.putWorkString("FILTER_SAMPLE_LIST", "{filter_list:[{\"type\":1,\"channel_red\":[200,0,0,0],\"channel_green\":[0,200,0,0],\"channel_blue\":[0,0,200,0],\"vignette\":0}]}");
		main.findViewById(R.id.bd).performClick();
		FilterSampleActivity lab = (FilterSampleActivity) AppHost.start(AppHost.next(main)).get();
		View row = lab.filterAdapter.getView(0, null, lab.filterListView);
		assertTrue(((TextView) row.findViewById(R.id.filterOptionType)).getText().toString().startsWith("ChannelMix"));

		row.findViewById(R.id.filterDeleteButton).performClick();
		MessageDialog ask = (MessageDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		// The filter stays in the list while the confirmation dialog is open; only the positive
		// button deletes it.
		assertEquals(1, lab.filterList.size());
		ask.positiveButton.performClick();

		assertFalse(ask.isShowing());
		assertEquals(0, lab.filterAdapter.getCount());
		// The emptied list is written back, not removed from the preferences.
		assertEquals("{filter_list:[]}", MainApplication.instance.getWorkString("FILTER_SAMPLE_LIST", ""));
	}

	@Test
	public void filterStringsFollowTheCurveMixAndVignetteRulesInAnyLocale()
	{
		Locale.setDefault(Locale.GERMANY);
		ColorFilterSettings curves = new ColorFilterSettings();
		// Empty settings still yield the bare "curves=" prefix.
		assertEquals("curves=", curves.toFilterString());
		// Red values pair up as points: (0,51) becomes 0.00/0.20 and (255,204) becomes 1.00/0.80,
		// each divided by 255; the unpaired 9 is dropped and the empty green curve is omitted.
		curves.redCurve.add(0); curves.redCurve.add(51); curves.redCurve.add(255); curves.redCurve.add(204); curves.redCurve.add(9);
		curves.blueCurve.add(128); curves.blueCurve.add(128);
		// A vignette of 4 is written as the angle PI/4.
		curves.vignette = 4;
		assertEquals("curves=r='0.00/0.20 1.00/0.80':b='0.50/0.50',vignette=PI/4", curves.toFilterString());

		ColorFilterSettings mix = new ColorFilterSettings();
		mix.parseJson("{\"type\":1,\"channel_red\":[200,0,0,0],\"channel_green\":[0,100,100,20],\"channel_blue\":[0,0,200,0],\"vignette\":0}");
		// Channel-mix values are divided by 200: 200 gives 1.00, 100 gives 0.50, 20 gives 0.10,
		// twelve values in red, green, blue order.
		assertEquals("colorchannelmixer=1.00:0.00:0.00:0.00:0.00:0.50:0.50:0.10:0.00:0.00:1.00:0.00", mix.toFilterString());
	}

	/** The scale and translation the viewer draws its picture with. */
	private static float[] drawn(C_ZoomableImageView view) throws Exception
	{
		// The viewer keeps its drawing matrix in a private field, read here by reflection.
		Field field = C_ZoomableImageView.class.getDeclaredField("imageMatrix");
		field.setAccessible(true);
		float[] values = new float[9];
		((Matrix) field.get(view)).getValues(values);
		// Only the x scale and the two translations are returned; the tests assume uniform
		// scaling.
		return new float[] {values[Matrix.MSCALE_X], values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]};
	}

	private static void touch(View view, long down, long at, int action, float x, float y)
	{
		// Meta state 0 means no modifier keys; recycle returns the event to the pool after
		// dispatch.
		MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void theViewerZoomsOnDoubleTapPansWithinBoundsAndClosesOnBack() throws Exception
	{
		FilterSampleActivity lab = openLabWithPicture(false);
		lab.previewImage.performClick();
		ActivityController<? extends Activity> controller = AppHost.start(AppHost.next(lab));
		// Window focus is given to the viewer before its matrix is read for the fitted scale.
		controller.windowFocusChanged(true);
		ViewImageActivity viewer = (ViewImageActivity) controller.get();
		C_ZoomableImageView image = (C_ZoomableImageView) viewer.findViewById(R.id.zoomable_image_view);
		float fitted = drawn(image)[0];
		float w = image.getWidth(), h = image.getHeight();
		assertTrue(w > 0 && h > 0);
		// The picture is fitted whole: for a 1080x1920 view the scale is min(1080/1280, 1920/960)
		// = 0.84375.
		assertEquals(Math.min(w / 1280, h / 960), fitted, 0.001f);

		long t = SystemClock.uptimeMillis();
		// Two taps at the centre 150 ms apart form a double tap, which must double the fitted
		// scale.
		touch(image, t, t, MotionEvent.ACTION_DOWN, w / 2, h / 2);
		touch(image, t, t + 50, MotionEvent.ACTION_UP, w / 2, h / 2);
		touch(image, t + 150, t + 150, MotionEvent.ACTION_DOWN, w / 2, h / 2);
		touch(image, t + 150, t + 200, MotionEvent.ACTION_UP, w / 2, h / 2);
		// Idling lets the zoom animation finish before the matrix is read.
		AppHost.idle(2000);
		assertEquals(fitted * 2, drawn(image)[0], 0.001f);

		t = SystemClock.uptimeMillis();
		touch(image, t, t, MotionEvent.ACTION_DOWN, w / 2, h / 2);
		// A 2000 px drag right and down overshoots the picture and must be clamped: the left edge
		// sticks to x 0.
		touch(image, t, t + 20, MotionEvent.ACTION_MOVE, w / 2 + 2000, h / 2 + 2000);
		touch(image, t, t + 40, MotionEvent.ACTION_UP, w / 2 + 2000, h / 2 + 2000);
		AppHost.idle(2000);
		float imageHeight = 960 * fitted * 2;
		assertEquals(0, drawn(image)[1], 0.5f);
		// Vertically the picture sticks to the top when taller than the view, else it stays
		// centred, e.g. (h - imageHeight) / 2.
		assertEquals(imageHeight > h ? 0 : (h - imageHeight) / 2, drawn(image)[2], 0.5f);

		// Back finishes the viewer and clears pendingBitmap, but the lab's preview bitmap must
		// remain unrecycled.
		viewer.findViewById(R.id.back_button).performClick();
		assertTrue(viewer.isFinishing());
		assertEquals(null, ViewImageActivity.pendingBitmap);
		assertFalse(lab.previewBitmap.isRecycled());
	}
}
