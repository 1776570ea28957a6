/*
 * Lets the user pick a filter and an overlay mask for the project in MediaLibrary's selected
 * record, with a preview and a horizontal strip of presets. setListMode fills the strip from the
 * filter presets or the mask presets and styles the two tabs to match. applyFilter starts a
 * FilterThumbnailTask for a filter name behind a progress message, and selectMask stores, loads
 * and shows a mask. onResume reapplies the record's saved filter and mask each time the screen
 * appears, and onPause clears the preview and returns the strip to filters. proceedIfUnlocked
 * offers a purchase for any paid, unowned choice; otherwise it moves to tab 3 and starts encoding.
 */
package kr.nortetec.renamovies;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import kr.nortetec.renamovies.service.MovieServiceManager;
import net.cyritra.libs.Logger;
import net.cyritra.libs.MediaUtils;
import net.cyritra.libs.view.CenterLockHorizontalScrollview;

public class SetFilterActivity extends Activity {
	public Button leftButton;
	public Button rightButton;
	public ImageView previewImage;
	public RelativeLayout container;
	public TextView durationText;
	public TextView resolutionText;
	public TextView infoText;
	public TextView tab1Label;
	public TextView tab2Label;
	public Button tab1Button;
	public Button tab2Button;
	public ImageView tab1Indicator;
	public ImageView tab2Indicator;
	public BitmapSurfaceView overlayView;

	public CenterLockHorizontalScrollview scrollView;
	public FrameLayout overlayHolder;
	public FilterListAdapter2 adapter;

	public ImageView filterImage;
	public ImageView lockIcon;

	/**
	 * Set to the most recently created instance in onCreate and not reset anywhere here.
	 */
	public static SetFilterActivity instance = null;
	
	/**
	 * Drawn into overlayView on each resume, after the splash bitmap has been set as its source.
	 */
	public Bitmap placeholderBitmap = null;
	public Bitmap thumbnailBitmap = null;
	/**
	 * Decoded mask image shown in filterImage. selectMask recycles the previous one before it
	 * loads or clears a mask, so at most one decoded mask is kept.
	 */
	public Bitmap overlayBitmap = null;

	/**
	 * 1 shows filter presets and 2 shows mask presets; any other value leaves the strip and tabs
	 * as they were.
	 */
	public int listMode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_filter_layout);
		
		instance = this;

		leftButton = (Button)findViewById(R.id.leftButtonId);
		leftButton.setOnClickListener(new FilterBackClickListener(this));

		rightButton = (Button)findViewById(R.id.rightButtonId);
		rightButton.setOnClickListener(new FilterConfirmClickListener(this));

		previewImage = (ImageView)findViewById(R.id.previewImageId);
		
		container = (RelativeLayout)findViewById(R.id.containerId);
		
		overlayHolder = (FrameLayout)findViewById(R.id.overlayHolderId);
		
		overlayView = new BitmapSurfaceView(this, R.drawable.placeholder_drawable, 29);
		overlayHolder.addView(overlayView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		filterImage = (ImageView)findViewById(R.id.filterImageId);
		
		lockIcon = (ImageView)findViewById(R.id.lockIconId);
		// selectMask shows the lock again when the chosen mask is paid and not yet usable.
		lockIcon.setVisibility(View.GONE);
		
		durationText = (TextView)findViewById(R.id.durationTextId);
		
		resolutionText = (TextView)findViewById(R.id.resolutionTextId);
		
		infoText = (TextView)findViewById(R.id.infoTextId);
		infoText.setVisibility(View.INVISIBLE);
		
		tab1Button = (Button)findViewById(R.id.tab1ButtonId);
		tab1Button.setOnClickListener(new FilterTypeOneClickListener(this));
		
		tab2Button = (Button)findViewById(R.id.tab2ButtonId);
		tab2Button.setOnClickListener(new FilterTypeTwoClickListener(this));
		
		tab1Label = (TextView)findViewById(R.id.tab1LabelId);
		tab1Indicator = (ImageView)findViewById(R.id.tab1IndicatorId);
		
		tab2Label = (TextView)findViewById(R.id.tab2LabelId);
		tab2Indicator = (ImageView)findViewById(R.id.tab2IndicatorId);

		scrollView = (CenterLockHorizontalScrollview)findViewById(R.id.scrollViewId);
		
		// The filter tab is the first one shown.
		setListMode(1);
	}
	
	/**
	 * Checks the filter first, then the mask. The first one that is paid and not usable opens the
	 * purchase dialog for its pack and stops there. A label that matches no preset gives null and
	 * does not block. Only when neither blocks does it switch the main screen to tab 3 and start
	 * encoding.
	 */
	final void proceedIfUnlocked() {
		FilterItem filterItem = FilterPresets.findFilterByName(MediaLibrary.getInstance().selected.formatLabel);
		if (filterItem != null && (!filterItem.free && !MainApplication.instance.canUseFeature(MainActivity.instance, filterItem.productId))) {
			showPurchaseDialog(filterItem.productId, PackCatalog.filterPackTitle, PackCatalog.filterPackPrice);
			return;
		}
		OverlayItem mask = MaskPresets.findMaskByName(MediaLibrary.getInstance().selected.extraLabel);
		if (mask != null && (!mask.free && !MainApplication.instance.canUseFeature(MainActivity.instance, mask.productId))) {
			showPurchaseDialog(mask.productId, PackCatalog.overlayPackTitle, PackCatalog.overlayPackPrice);
			return;
		}
		MainActivity.instance.selectTab(3);
		ProgressActivity.instance.startEncoding();
	}

	/**
	 * For the Tstore store type the message is formatted with the pack title and price; other
	 * stores get a fixed message and ignore both arguments. The buy listener receives productId,
	 * and both listeners receive the dialog.
	 */
	private void showPurchaseDialog(String productId, String title, String price) {
		String message = "";
		if (Settings2.storeType == StoreType.Tstore) {
			message = String.format(getString(R.string.purchaseMessageWithPrice), title, price);
		} else {
			message = getString(R.string.purchaseMessage);
		}

		MessageDialog alertDialog = new MessageDialog(MainActivity.instance, getString(R.string.dialogTitle), message);
		alertDialog.setPositiveButton(getResources().getString(R.string.buyButton), true,
				new OverlayConfirmClickListener(this, alertDialog, productId));
		alertDialog.setNegativeButton(getResources().getString(R.string.cancelButton), true,
				new OverlayCancelClickListener(this, alertDialog));
		alertDialog.show();
	}

	public void setListMode(int mode) {
		listMode = mode;

		// Raw list because it holds FilterItem objects in mode 1 and OverlayItem objects in mode
		// 2.
		ArrayList items = new ArrayList<>();

		if (listMode == 1) {
			for (FilterItem item : FilterPresets.getPresetFilters()) {
				items.add(item);
			}
			
			tab1Label.setTextColor(getResources().getColor(R.color.tabSelectedColor));
			tab1Indicator.setVisibility(View.VISIBLE);
			tab2Label.setTextColor(getResources().getColor(R.color.tabNormalColor));
			tab2Indicator.setVisibility(View.GONE);
		} else if (listMode == 2) {
			for (OverlayItem item : MaskPresets.getPresetMasks()) {
				items.add(item);
			}

			tab1Label.setTextColor(getResources().getColor(R.color.tabNormalColor));
			tab1Indicator.setVisibility(View.GONE);
			tab2Label.setTextColor(getResources().getColor(R.color.tabSelectedColor));
			tab2Indicator.setVisibility(View.VISIBLE);
		}

		// An empty list keeps the current adapter and scroll position. Otherwise the old adapter's
		// items are emptied, a new adapter is bound, and the strip scrolls back to its start.
		if (items.size() > 0) {
			if (adapter != null && adapter.items.size() > 0) {
				adapter.items.clear();
			}

			adapter = new FilterListAdapter2(this, this, R.layout.filter_item, items);
			scrollView.setAdapter(this, adapter);
			scrollView.scrollTo(0, 0);
		}
	}
	
	protected void applyFilter(String name) {
		Logger.debug("SetFilterActivity", "setFilter");
		
		// Skipped while a progress message is already showing, so a second tap during processing
		// does not start another task. The service manager's return value is discarded.
		if (!MainActivity.instance.isProgressShowing()) {
			MovieServiceManager.getInstance();
			MainActivity.instance.showProgress(getString(R.string.applyingFilterMessage));
			new FilterThumbnailTask(this, name).execute("");
		}
	}
	
	protected void selectMask(String name) {
		// A null name, or the first mask preset's name, drops the current overlay before anything
		// else runs.
		if (name == null || name.equalsIgnoreCase(MaskPresets.getPresetMasks().get(0).name)) {
			if (overlayBitmap != null) {
				overlayBitmap.recycle();
			}
			overlayBitmap = null;
		}
		
		// If an overlay is already loaded and the record already holds this name (compared without
		// case), nothing is reloaded.
		if (overlayBitmap != null && MediaLibrary.getInstance().selected.extraLabel.equalsIgnoreCase(name)) { return; }
		
		OverlayItem mask = MaskPresets.findMaskByName(name);
		// An unknown name falls back to the first preset. For example, "abc" matches nothing, so
		// the first preset's name is stored in extraLabel.
		if (mask == null) {
			mask = MaskPresets.getPresetMasks().get(0);
		}
		MediaLibrary.getInstance().selected.extraLabel = mask.name;

		// The label is saved to the database before the image loads, so a failed load still keeps
		// the choice.
		MovieDatabase.getInstance().editProject(MediaLibrary.getInstance().selected);
		
		if (overlayBitmap != null) {
			overlayBitmap.recycle();
		}
		overlayBitmap = null;
		
		// An empty fileName loads no image, so filterImage is cleared. The folder follows the
		// record's position: 0 horizontal, 1 vertical, 2 square. Any other position leaves the
		// folder part empty, and the path becomes "/" plus the file name.
		if (mask.fileName.length() > 0) {
			String filePath = "";
			if (MediaLibrary.getInstance().selected.position == 0) {
				filePath = "overlays/horizontal";
			} else if (MediaLibrary.getInstance().selected.position == 1) {
				filePath = "overlays/vertical";
			} else if (MediaLibrary.getInstance().selected.position == 2) {
				filePath = "overlays/square";
			}

			AssetManager amgr = getAssets();
			InputStream is = null;
			try {
				is = amgr.open(filePath + "/" + mask.fileName);
				overlayBitmap = MediaUtils.decodeStream(is, true);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		filterImage.setImageBitmap(overlayBitmap);
		
		infoText.setText(getString(R.string.filterLabel) + " - " + MediaLibrary.getInstance().selected.formatLabel 
				+ "\n" + getString(R.string.overlayLabel) + " - " + MediaLibrary.getInstance().selected.extraLabel);
		
		if (mask.free || MainApplication.instance.canUseFeature(MainActivity.instance, mask.productId)) {
			lockIcon.setVisibility(View.GONE);
		} else {
			lockIcon.setVisibility(View.VISIBLE);
		}
		
		for (OverlayItem item : MaskPresets.getPresetMasks()) {
			item.selected = false;
		}
		mask.selected = true;
		
		// When the mask strip is showing, rebinding the same adapter redraws it after the selected
		// flags change. In filter mode the strip is left alone.
		if (listMode == 2) {
			scrollView.setAdapter(this, adapter);
		}
	}

	@Override
	protected void onPause() {
		Logger.debug("SetFilterActivity", "onPause");
		
		// Releases the preview and blanks the overlay frame while the screen is hidden; onResume
		// restores both.
		previewImage.setImageBitmap(null);
		overlayView.drawFrame(null, false, 0);
		overlayView.setVisibility(View.INVISIBLE);
		
		// Leaves listMode at 1, so the next onResume also shows filters.
		setListMode(1);
		
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		Logger.debug("SetFilterActivity", "Back Key Pressed...");
		// Back does not finish this screen; it switches the main screen to tab 1.
		MainActivity.instance.selectTab(1);
	}

	@Override
	protected void onResume() {
		Logger.debug("SetFilterActivity", "onResume");

		overlayView.setVisibility(View.VISIBLE);

		// The total count is shown as seconds, e.g. 12 becomes "12s".
		int duration = MediaLibrary.getInstance().selected.getTotalCount();
		durationText.setText(String.format("%ds", duration));
		
		// Both sides come from the single configured videoWidth and the record's position.
		int width = AspectRatios.applyAspectRatio(MediaLibrary.getInstance().selected.position, Settings2.videoWidth);
		int height = AspectRatios.applyInverseAspectRatio(MediaLibrary.getInstance().selected.position, Settings2.videoWidth);
		resolutionText.setText(width + "x" + height);

		setListMode(listMode);

		previewImage.setImageBitmap(MainActivity.instance.introBitmap);
		overlayView.setSourceBitmap(MainActivity.instance.splashBitmap);
		overlayView.drawFrame(placeholderBitmap, false, 0);
		
		// The filter is applied before the mask. Both use the labels stored on the record, so the
		// last choices return when the screen is shown again.
		applyFilter(MediaLibrary.getInstance().selected.formatLabel);
		selectMask(MediaLibrary.getInstance().selected.extraLabel);

		super.onResume();
	}
}
