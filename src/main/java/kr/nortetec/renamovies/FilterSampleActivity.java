/*
 * Lets the user pick a photo from the camera or the album, preview it, edit color filter settings
 * and start applying a filter to it. Camera and album results both end in onActivityResult. It
 * copies or scales the image into temp files under the "tempimg" data dir and sets imagePath,
 * previewBitmap and resizedBitmap. Filters live in filterList: loadFilterList fills it from
 * MainApplication work storage in onCreate, and saveFilterList writes it back as JSON text. The
 * dialogs built here hand their input fields to listener classes. applyFilter starts a
 * FilterApplyThread and shows a loading dialog that blocks further runs, and onResume shows
 * resizedBitmap in preference to previewBitmap.
 */
package kr.nortetec.renamovies;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import net.cyritra.libs.Logger;
import net.cyritra.libs.MediaUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterSampleActivity extends Activity {
	/**
	 * Path of the current image, either the original file or its scaled copy; it stays empty until
	 * onActivityResult sets it, and applyFilter does nothing while it is empty.
	 */
	String      imagePath = "";
	Button      albumButton;
	Button      captureButton;
	Button      applyButton;
	RelativeLayout filterContainer;
	ListView    filterListView = null;
	FilterListAdapter           filterAdapter = null;
	ArrayList<ColorFilterSettings>    filterList = null;
	Button      addFilterButton;
	ImageView   previewImage;
	/**
	 * Bitmap of the last picked image, decoded or scaled in onActivityResult; onResume shows it
	 * only when resizedBitmap is null.
	 */
	Bitmap      previewBitmap = null;
	/**
	 * Recycled and nulled by onActivityResult whenever a new image arrives; when non-null,
	 * onResume shows it in preference to previewBitmap.
	 */
	Bitmap      resizedBitmap = null;
	/**
	 * Recycled and nulled by applyFilter before each new FilterApplyThread starts, so at most one
	 * filtered result is held here.
	 */
	Bitmap      filteredBitmap = null;
	/**
	 * Only one at a time: showLoadingDialog dismisses any current dialog first, and applyFilter
	 * refuses to start while one is showing.
	 */
	public ProgressDialog loadingDialog;
	Handler     handler = new ImageUpdateHandler(this);
	/**
	 * File URI that onActivityResult reads the image from: the camera's output file, or the temp
	 * copy of an album pick. It is saved and restored under the "mImageCaptureUri" bundle key, so
	 * it survives the activity being recreated.
	 */
	private Uri mImageCaptureUri;
	
	/**
	 * Builds the temp file name from the current time in milliseconds: ext "png" at time 123456
	 * gives corePath + "/tmp_123456.png". The directory is not created here; each shown caller
	 * reaches it after FileUtil.ensureDataDir("tempimg") has succeeded.
	 */
	public String buildTempPath(String ext) {
		String corePath = FileUtil.getDataPath("tempimg");
		long ticket = System.currentTimeMillis();
		return corePath + "/tmp_" + String.valueOf(ticket) + "." + ext;
	}
	
	/**
	 * Serializes filterList by joining each element's toJson() text with commas inside
	 * {filter_list:[...]}. Two filters give {filter_list:[A,B]} and an empty list gives
	 * {filter_list:[]}; loadFilterList reads it back under the same key.
	 */
	public void saveFilterList() {
		String jsonList = "{filter_list:[";
		for (int i = 0; i < filterList.size(); i++) {
			jsonList = jsonList + String.valueOf(filterList.get(i).toJson());
			// The comma goes only between elements, so no trailing comma comes before the closing
			// bracket.
			if (i < filterList.size() - 1) {
				jsonList = jsonList + ",";
			}
		}
		
		jsonList = jsonList + "]}";
		MainApplication.instance.putWorkString("FILTER_SAMPLE_LIST", jsonList);
	}
	
	/**
	 * Opens a full-screen edit dialog for vignette and four curves (master, red, green, blue),
	 * each with up to four x/y points. Fields are prefilled from colorFilter when one is given; a
	 * null colorFilter leaves every field blank. Confirm hands every field, the filter and the
	 * dialog to ApplyFilterClickListener, and cancel goes to DismissDialogClickListener.
	 */
	public void showFilterEditDialog(ColorFilterSettings colorFilter) {
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.filter_edit_layout_id, null);
		final Dialog alert = new Dialog(FilterSampleActivity.this);
		// With no title and a transparent window background, only the inflated layout is visible.
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		alert.setContentView(v);

		final EditText vignetteValue = (EditText)v.findViewById(R.id.vignetteId);
		
		final EditText masterX1Value = (EditText)v.findViewById(R.id.masterX1Id);
		final EditText masterY1Value = (EditText)v.findViewById(R.id.masterY1Id);
		final EditText masterX2Value = (EditText)v.findViewById(R.id.masterX2Id);
		final EditText masterY2Value = (EditText)v.findViewById(R.id.masterY2Id);
		final EditText masterX3Value = (EditText)v.findViewById(R.id.masterX3Id);
		final EditText masterY3Value = (EditText)v.findViewById(R.id.masterY3Id);
		final EditText masterX4Value = (EditText)v.findViewById(R.id.masterX4Id);
		final EditText masterY4Value = (EditText)v.findViewById(R.id.masterY4Id);
		
		final EditText redX1Value = (EditText)v.findViewById(R.id.redX1Id);
		final EditText redY1Value = (EditText)v.findViewById(R.id.redY1Id);
		final EditText redX2Value = (EditText)v.findViewById(R.id.redX2Id);
		final EditText redY2Value = (EditText)v.findViewById(R.id.redY2Id);
		final EditText redX3Value = (EditText)v.findViewById(R.id.redX3Id);
		final EditText redY3Value = (EditText)v.findViewById(R.id.redY3Id);
		final EditText redX4Value = (EditText)v.findViewById(R.id.redX4Id);
		final EditText redY4Value = (EditText)v.findViewById(R.id.redY4Id);
		
		final EditText greenX1Value = (EditText)v.findViewById(R.id.greenX1Id);
		final EditText greenY1Value = (EditText)v.findViewById(R.id.greenY1Id);
		final EditText greenX2Value = (EditText)v.findViewById(R.id.greenX2Id);
		final EditText greenY2Value = (EditText)v.findViewById(R.id.greenY2Id);
		final EditText greenX3Value = (EditText)v.findViewById(R.id.greenX3Id);
		final EditText greenY3Value = (EditText)v.findViewById(R.id.greenY3Id);
		final EditText greenX4Value = (EditText)v.findViewById(R.id.greenX4Id);
		final EditText greenY4Value = (EditText)v.findViewById(R.id.greenY4Id);
		
		final EditText blueX1Value = (EditText)v.findViewById(R.id.blueX1Id);
		final EditText blueY1Value = (EditText)v.findViewById(R.id.blueY1Id);
		final EditText blueX2Value = (EditText)v.findViewById(R.id.blueX2Id);
		final EditText blueY2Value = (EditText)v.findViewById(R.id.blueY2Id);
		final EditText blueX3Value = (EditText)v.findViewById(R.id.blueX3Id);
		final EditText blueY3Value = (EditText)v.findViewById(R.id.blueY3Id);
		final EditText blueX4Value = (EditText)v.findViewById(R.id.blueX4Id);
		final EditText blueY4Value = (EditText)v.findViewById(R.id.blueY4Id);
		
		// Each curve is a flat list of x,y pairs: point k sits at indices 2k-2 and 2k-1. A point
		// is filled only when its y index exists, so a curve of size 6 fills points 1 to 3 and
		// leaves point 4 blank; an odd size ignores the last, unpaired x.
		if (colorFilter != null) {
			// A vignette of zero or less leaves the field empty rather than showing the number.
			if (colorFilter.vignette > 0) {
				vignetteValue.setText("" + colorFilter.vignette);
			}
			if (colorFilter.masterCurve.size() > 7) {
				masterY4Value.setText(String.format("%d", colorFilter.masterCurve.get(7)));
				masterX4Value.setText(String.format("%d", colorFilter.masterCurve.get(6)));
			}
			if (colorFilter.masterCurve.size() > 5) {
				masterY3Value.setText(String.format("%d", colorFilter.masterCurve.get(5)));
				masterX3Value.setText(String.format("%d", colorFilter.masterCurve.get(4)));
			}
			if (colorFilter.masterCurve.size() > 3) {
				masterY2Value.setText(String.format("%d", colorFilter.masterCurve.get(3)));
				masterX2Value.setText(String.format("%d", colorFilter.masterCurve.get(2)));
			}
			if (colorFilter.masterCurve.size() > 1) {
				masterY1Value.setText(String.format("%d", colorFilter.masterCurve.get(1)));
				masterX1Value.setText(String.format("%d", colorFilter.masterCurve.get(0)));
			}
			if (colorFilter.redCurve.size() > 7) {
				redY4Value.setText(String.format("%d", colorFilter.redCurve.get(7)));
				redX4Value.setText(String.format("%d", colorFilter.redCurve.get(6)));
			}
			if (colorFilter.redCurve.size() > 5) {
				redY3Value.setText(String.format("%d", colorFilter.redCurve.get(5)));
				redX3Value.setText(String.format("%d", colorFilter.redCurve.get(4)));
			}
			if (colorFilter.redCurve.size() > 3) {
				redY2Value.setText(String.format("%d", colorFilter.redCurve.get(3)));
				redX2Value.setText(String.format("%d", colorFilter.redCurve.get(2)));
			}
			if (colorFilter.redCurve.size() > 1) {
				redY1Value.setText(String.format("%d", colorFilter.redCurve.get(1)));
				redX1Value.setText(String.format("%d", colorFilter.redCurve.get(0)));
			}
			if (colorFilter.greenCurve.size() > 7) {
				greenY4Value.setText(String.format("%d", colorFilter.greenCurve.get(7)));
				greenX4Value.setText(String.format("%d", colorFilter.greenCurve.get(6)));
			}
			if (colorFilter.greenCurve.size() > 5) {
				greenY3Value.setText(String.format("%d", colorFilter.greenCurve.get(5)));
				greenX3Value.setText(String.format("%d", colorFilter.greenCurve.get(4)));
			}
			if (colorFilter.greenCurve.size() > 3) {
				greenY2Value.setText(String.format("%d", colorFilter.greenCurve.get(3)));
				greenX2Value.setText(String.format("%d", colorFilter.greenCurve.get(2)));
			}
			if (colorFilter.greenCurve.size() > 1) {
				greenY1Value.setText(String.format("%d", colorFilter.greenCurve.get(1)));
				greenX1Value.setText(String.format("%d", colorFilter.greenCurve.get(0)));
			}
			if (colorFilter.blueCurve.size() > 7) {
				blueY4Value.setText(String.format("%d", colorFilter.blueCurve.get(7)));
				blueX4Value.setText(String.format("%d", colorFilter.blueCurve.get(6)));
			}
			if (colorFilter.blueCurve.size() > 5) {
				blueY3Value.setText(String.format("%d", colorFilter.blueCurve.get(5)));
				blueX3Value.setText(String.format("%d", colorFilter.blueCurve.get(4)));
			}
			if (colorFilter.blueCurve.size() > 3) {
				blueY2Value.setText(String.format("%d", colorFilter.blueCurve.get(3)));
				blueX2Value.setText(String.format("%d", colorFilter.blueCurve.get(2)));
			}
			if (colorFilter.blueCurve.size() > 1) {
				blueY1Value.setText(String.format("%d", colorFilter.blueCurve.get(1)));
				blueX1Value.setText(String.format("%d", colorFilter.blueCurve.get(0)));
			}
		}
		
		Button confirmButton = (Button)v.findViewById(R.id.confirmButtonId);
		confirmButton.setOnClickListener(new ApplyFilterClickListener(
				this,
				colorFilter,
				vignetteValue,
				masterX1Value, masterY1Value, masterX2Value, masterY2Value, masterX3Value, masterY3Value, masterX4Value, masterY4Value,
				redX1Value, redY1Value, redX2Value, redY2Value, redX3Value, redY3Value, redX4Value, redY4Value,
				greenX1Value, greenY1Value, greenX2Value, greenY2Value, greenX3Value, greenY3Value, greenX4Value, greenY4Value,
				blueX1Value, blueY1Value, blueX2Value, blueY2Value, blueX3Value, blueY3Value, blueX4Value, blueY4Value,
				alert));
		Button cancelButton = (Button)v.findViewById(R.id.cancelButtonId);
		cancelButton.setOnClickListener(new DismissDialogClickListener(this, alert));

		// Stretches the dialog window over the whole screen; because the window background is
		// transparent, the layout's own background is what shows.
		alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		alert.show();
	}
	
	/**
	 * Appends every filter stored by saveFilterList to filterList, parsing each array element with
	 * ColorFilterSettings.parseJson. It does not clear the list first, so onCreate gives it a
	 * fresh list. When no text is stored or parsing fails, the exception is logged and the list
	 * keeps whatever was added before the failure.
	 */
	public void loadFilterList() {
		String jsonList = MainApplication.instance.getWorkString("FILTER_SAMPLE_LIST", "");
		try {
			JSONObject json = new JSONObject(jsonList);
			JSONArray filters = json.getJSONArray("filter_list");
			for (int i = 0; i < filters.length(); i++) {
				ColorFilterSettings filter = new ColorFilterSettings();
				filter.parseJson(filters.getString(i));
				filterList.add(filter);
			}
		} catch (Exception e) {
			Logger.error("FilterSampleActivity", "loadNotCouponList parse exception : " + e.getMessage());
		}
	}
	
	/**
	 * Replaces any current loading dialog with a new one showing msg; applyFilter checks
	 * isLoadingDialogShowing so that no second run starts while this dialog is up.
	 */
	public void showLoadingDialog(String msg) {
		dismissLoadingDialog();
		
		loadingDialog = new ProgressDialog(this, msg);
		loadingDialog.hide();
		loadingDialog.show();
	}
	
	/**
	 * Opens the simpler filter dialog: vignette plus four values for each of the red, green and
	 * blue channels. When curFilter is given, each channel array needs at least four entries;
	 * indices 0 to 3 fill fields 1 to 4. A null curFilter leaves the fields blank. Confirm goes to
	 * FilterEditApplyListener with every field, and cancel goes to DismissClickListener.
	 */
	public void showFilterDialog(ColorFilterSettings curFilter) {
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.filter_layout_id, null);
		final Dialog alert = new Dialog(FilterSampleActivity.this);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		alert.setContentView(v);

		final EditText vignetteValue = (EditText)v.findViewById(R.id.vignetteId);
		final EditText redChannel1Value = (EditText)v.findViewById(R.id.redChannel1Id);
		final EditText redChannel2Value = (EditText)v.findViewById(R.id.redChannel2Id);
		final EditText redChannel3Value = (EditText)v.findViewById(R.id.redChannel3Id);
		final EditText redChannel4Value = (EditText)v.findViewById(R.id.redChannel4Id);
		final EditText greenChannel1Value = (EditText)v.findViewById(R.id.greenChannel1Id);
		final EditText greenChannel2Value = (EditText)v.findViewById(R.id.greenChannel2Id);
		final EditText greenChannel3Value = (EditText)v.findViewById(R.id.greenChannel3Id);
		final EditText greenChannel4Value = (EditText)v.findViewById(R.id.greenChannel4Id);
		final EditText blueChannel1Value = (EditText)v.findViewById(R.id.blueChannel1Id);
		final EditText blueChannel2Value = (EditText)v.findViewById(R.id.blueChannel2Id);
		final EditText blueChannel3Value = (EditText)v.findViewById(R.id.blueChannel3Id);
		final EditText blueChannel4Value = (EditText)v.findViewById(R.id.blueChannel4Id);
		if (curFilter != null) {
			if (curFilter.vignette > 0) {
				vignetteValue.setText("" + curFilter.vignette);
			}
			redChannel1Value.setText(String.format("%d", Integer.valueOf(curFilter.redChannel[0])));
			redChannel2Value.setText(String.format("%d", Integer.valueOf(curFilter.redChannel[1])));
			redChannel3Value.setText(String.format("%d", Integer.valueOf(curFilter.redChannel[2])));
			redChannel4Value.setText(String.format("%d", Integer.valueOf(curFilter.redChannel[3])));
			greenChannel1Value.setText(String.format("%d", Integer.valueOf(curFilter.greenChannel[0])));
			greenChannel2Value.setText(String.format("%d", Integer.valueOf(curFilter.greenChannel[1])));
			greenChannel3Value.setText(String.format("%d", Integer.valueOf(curFilter.greenChannel[2])));
			greenChannel4Value.setText(String.format("%d", Integer.valueOf(curFilter.greenChannel[3])));
			blueChannel1Value.setText(String.format("%d", Integer.valueOf(curFilter.blueChannel[0])));
			blueChannel2Value.setText(String.format("%d", Integer.valueOf(curFilter.blueChannel[1])));
			blueChannel3Value.setText(String.format("%d", Integer.valueOf(curFilter.blueChannel[2])));
			blueChannel4Value.setText(String.format("%d", Integer.valueOf(curFilter.blueChannel[3])));
		}
		
		Button confirmButton = (Button)v.findViewById(R.id.confirmButtonId);
		confirmButton.setOnClickListener(new FilterEditApplyListener(
				this,
				curFilter,
				vignetteValue,
				redChannel1Value, redChannel2Value, redChannel3Value, redChannel4Value,
				greenChannel1Value, greenChannel2Value, greenChannel3Value, greenChannel4Value,
				blueChannel1Value, blueChannel2Value, blueChannel3Value, blueChannel4Value,
				alert));
		Button cancelButton = (Button)v.findViewById(R.id.cancelButtonId);
		cancelButton.setOnClickListener(new DismissClickListener(this, alert));

		alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		alert.show();
	}
	
	/**
	 * Shows a full-screen chooser with a camera button and an album button. Each button's listener
	 * receives this activity and the dialog.
	 */
	public void showChoiceDialog() {
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.choice_layout_id, null);
		final Dialog alert = new Dialog(FilterSampleActivity.this);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		alert.setContentView(v);

		Button button = (Button)v.findViewById(R.id.openCameraButtonId);
		button.setOnClickListener(new DismissAndRunClickListener(this, alert));
		button = (Button)v.findViewById(R.id.openAlbumButtonId);
		button.setOnClickListener(new DismissAndInvokeClickListener(this, alert));

		alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		alert.show();
	}
	
	/**
	 * Starts filtering only when an image is set, the temp dir exists or can be made, no loading
	 * dialog is up and curFilter is non-null; otherwise it returns silently. The previous filtered
	 * bitmap is recycled first. The loading dialog is shown before the thread starts, so a quick
	 * second call finds it showing and is refused.
	 */
	protected void applyFilter(final ColorFilterSettings curFilter) {
		if (imagePath.length() > 0) {
			Logger.debug("FilterSampleActivity", "setFilter");
			if (FileUtil.ensureDataDir("tempimg") &&
				!isLoadingDialogShowing() &&
				curFilter != null) {
				if (filteredBitmap != null) {
					filteredBitmap.recycle();
				}
				filteredBitmap = null;
				showLoadingDialog(getString(R.string.loadingMessageId));
				new FilterApplyThread(this, curFilter).start();
			}
		}
	}

	/**
	 * Launches the camera with request code 0 and asks it to write into a new temp file named with
	 * .png. The URI is kept in mImageCaptureUri so onActivityResult can read the photo. If the
	 * temp dir cannot be made, nothing is launched.
	 */
	public void openCamera() {
		if (FileUtil.ensureDataDir("tempimg")) {
			String filePath = buildTempPath("png");
			mImageCaptureUri = Uri.fromFile(new File(filePath));
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * Request code 1. onActivityResult copies the picked image into a temp file and then handles
	 * it like a camera shot.
	 */
	public void openAlbum() {
		if (FileUtil.ensureDataDir("tempimg")) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * Nulls the field even when the dialog was not showing, so isLoadingDialogShowing returns
	 * false afterwards.
	 */
	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}
	
	public boolean isLoadingDialogShowing() {
		return (loadingDialog != null && loadingDialog.isShowing());
	}
	
	/**
	 * Any result other than RESULT_OK, including a cancel, is ignored. An album pick (code 1)
	 * looks up the image's file path in MediaStore's DATA column and copies the file to a temp
	 * file with the same extension. It then falls into the camera branch by setting requestType to
	 * 0. That branch scales a large image down into another temp file, then points imagePath and
	 * the preview at the result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Logger.debug("FilterSampleActivity", "onActivityResult");
		
		if (resultCode != RESULT_OK) {
			return;
		}

		// 1: picked from the album, 0: taken with the camera
		int requestType = requestCode;
		if (requestType == 1) {			
			Logger.debug("FilterSampleActivity", "PICK_FROM_ALBUM");

			Uri photoUri = data.getData();
			
			String[] proj = { MediaStore.Images.Media.DATA };
			// Asks only for the DATA column, which holds the image's path on disk.
			Cursor cursor = getContentResolver().query(photoUri, proj, null, null, null);
			if (cursor == null) {
				return;
			}

			String strImgPath = null;
			try {
				if (cursor.moveToFirst()) {
					strImgPath = cursor.getString(cursor.getColumnIndex(proj[0]));
				}
			} finally {
				cursor.close();
			}
			File strFile = new File(strImgPath == null ? "" : strImgPath);

			// With no cursor, no row or no DATA path, or a path that is no regular file, the pick is
			// ignored.
			if(strFile.isFile()) {
				String fileName = strFile.getName();
				// The extension is everything after the last dot, lowercased: "IMG_01.JPG" gives
				// "jpg". For a name with no dot, lastIndexOf returns -1, so the whole name,
				// lowercased, becomes the extension.
				String ext = fileName.substring(fileName.lastIndexOf(".") + 1,
						fileName.length()).toLowerCase();

				File file = new File(buildTempPath(ext));
				mImageCaptureUri = Uri.fromFile(file);
				try {
					MediaUtils.copyFile(strFile, file);
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				// Falls into the camera branch below, so both sources share the resize and preview
				// steps.
				requestType = 0;
			} else {
				return;
			}
		}
		if (requestType == 0) {
			Logger.debug("FilterSampleActivity", "PICK_FROM_CAMERA");
			Logger.debug("FilterSampleActivity", "mImageCaptureUri = " + mImageCaptureUri);
			
			String path = mImageCaptureUri.getPath();
			Bitmap bitmap = null;
			// Only an image that MediaUtils.isImageLarger reports as larger than 1280 is decoded,
			// passed to scaleBitmap with a 1280 by 1280 bound and saved under a new temp name with
			// the original extension. A smaller image keeps its path and is decoded for the
			// preview further down.
			if (MediaUtils.isImageLarger(mImageCaptureUri.getPath(), 1280)) {
				String ext = path.substring(path.lastIndexOf(".") + 1,
						path.length()).toLowerCase();
				path = buildTempPath(ext);
				Logger.debug("FilterSampleActivity", "resize Bitmap to " + path);
				bitmap = MediaUtils.decodeFile(mImageCaptureUri.getPath(), false);
				bitmap = MediaUtils.scaleBitmap(bitmap, 1280, 1280, true);
				MediaUtils.saveBitmapToFile(path, bitmap);
			}
			
			// imagePath becomes the scaled copy when one was made, otherwise the original file.
			imagePath = path;
			if (bitmap != null) {
				previewBitmap = bitmap;
			} else {
				previewBitmap = MediaUtils.decodeFile(path, false);
			}
			// The old resized bitmap belongs to the previous image, so it is recycled and nulled,
			// and onResume then shows previewBitmap.
			if (resizedBitmap != null) {
				resizedBitmap.recycle();
			}
			resizedBitmap = null;
			previewImage.setImageBitmap(previewBitmap);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity may be made anew while the camera is in front; onActivityResult then still
		// reads the photo through mImageCaptureUri.
		if (savedInstanceState != null) {
			mImageCaptureUri = savedInstanceState.getParcelable("mImageCaptureUri");
		}

		setContentView(R.layout.filter_sample_layout_id);
		
		filterContainer = (RelativeLayout)findViewById(R.id.filterContainerId);
		// The container's height is set to MainActivity.screenWidth, making the image area as tall
		// as that width.
		ViewGroup.LayoutParams params = filterContainer.getLayoutParams();
		params.height = MainActivity.screenWidth;
		filterContainer.setLayoutParams(params);
		
		previewImage = (ImageView)findViewById(R.id.previewImageId);
		
		filterList = new ArrayList<ColorFilterSettings>();
		// The list is filled before the adapter wraps it, so saved filters show on the first draw.
		loadFilterList();
		filterListView = (ListView)findViewById(R.id.filterListId);
		filterAdapter = new FilterListAdapter(this, this, R.layout.filter_list_item, filterList);
		filterListView.setAdapter(filterAdapter);
		filterListView.setOnItemClickListener(new FilterItemClickListener(this));
		
		previewImage.setOnClickListener(new OpenImageClickListener(this));
		addFilterButton = (Button)findViewById(R.id.addFilterId);
		addFilterButton.setOnClickListener(new FilterRefreshClickListener(this));
		captureButton = (Button)findViewById(R.id.captureId);
		captureButton.setOnClickListener(new ResetImageClickListener(this));
		applyButton = (Button)findViewById(R.id.applyId);
		applyButton.setOnClickListener(new ClearFilterClickListener(this));
		albumButton = (Button)findViewById(R.id.albumId);
		albumButton.setOnClickListener(new ClearOverlayClickListener(this));
	}

	@Override
	protected void onResume() {
		Logger.debug("FilterSampleActivity", "onResume");

		// A resized bitmap, when present, takes precedence over the original preview.
		if (resizedBitmap != null) {
			previewImage.setImageBitmap(resizedBitmap);
		} else if (previewBitmap != null) {
			previewImage.setImageBitmap(previewBitmap);
		}
		
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the capture URI under the same key that onCreate reads it back from.
		outState.putParcelable("mImageCaptureUri", mImageCaptureUri);
	}
}
