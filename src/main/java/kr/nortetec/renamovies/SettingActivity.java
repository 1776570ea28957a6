/*
 * Shows the stored values in Settings2 as two toggles and two radio groups and hands each change
 * to its own listener. Size labels are computed from Settings2.frameSizes and the selected
 * project's position through AspectRatios. Size 6 and the second toggle are hidden below API 14 or
 * with fewer than 4 CPUs. The version label, and the about dialog with its store, Facebook and
 * website buttons, use versionName as resolved in onCreate. The screen closes at once when
 * MainActivity has no instance.
 */
package kr.nortetec.renamovies;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import net.cyritra.libs.Logger;

public class SettingActivity extends Activity {

	public ImageView previewImage;

	ImageButton backButton;
	public ImageButton mirrorToggle;
	public ImageButton soundRecordToggle;

	public Button aboutButton;
	public Button storeOpenButton;

	RadioGroup sizeGroup;
	RadioButton size6Option;
	RadioButton size5Option;
	RadioButton size4Option;
	RadioButton size2Option;

	RadioGroup styleGroup;
	RadioButton styleOption0;
	RadioButton styleOption1;
	RadioButton styleOption2;
	RadioButton styleOption3;

	public TextView versionText;
	
	public String versionName;

	public ProgressDialog loadingDialog = null;
	
	public MessageDialog alertDialog = null;

	/**
	 * Position of the selected project, used for the size labels; it stays 0 when no project is
	 * selected.
	 */
	public int aspectMode = 0;

	private Handler handler = new SettingProgressHandler(this);

	/**
	 * Builds an untitled dialog with a transparent window, so only the inflated layout is visible.
	 * The window is stretched to full screen after setContentView. The version label reads
	 * versionName, so onCreate must have run first.
	 */
	protected void showAboutDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.about_dialog_layout, null);
		
		Dialog dialog = new Dialog(SettingActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(view);

		TextView storeLabel = (TextView)view.findViewById(R.id.aboutStoreLabelId);
		// The store type's string form follows "for ".
		storeLabel.setText("for " + Settings2.storeType);
		
		TextView versionLabel = (TextView)view.findViewById(R.id.aboutVersionLabelId);
		versionLabel.setText("v" + versionName);
		
		Button storeButton = (Button)view.findViewById(R.id.aboutStoreButtonId);
		storeButton.setOnClickListener(new StoreLaunchClickListener(this));

		Button facebookButton = (Button)view.findViewById(R.id.aboutFacebookButtonId);
		facebookButton.setOnClickListener(new FacebookOpenClickListener(this));

		Button websiteButton = (Button)view.findViewById(R.id.aboutWebsiteButtonId);
		websiteButton.setOnClickListener(new WebsiteOpenClickListener(this));

		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		dialog.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		
		// Later lines read MainActivity.instance.introBitmap. Without a main instance the screen
		// closes before any view is bound.
		if (MainActivity.instance == null) {
			finish();
			return;
		}

		previewImage = (ImageView)findViewById(R.id.settingPreviewImageId);
		if (MainActivity.instance.introBitmap != null) {
			previewImage.setImageBitmap(MainActivity.instance.introBitmap);
		}

		backButton = (ImageButton)findViewById(R.id.backButtonId);
		backButton.setOnClickListener(new SettingBackClickListener(this));

		mirrorToggle = (ImageButton)findViewById(R.id.soundToggleId);
		// The toggle shows toggle_on when frontCameraMirror is true and toggle_off otherwise.
		mirrorToggle.setImageResource(Settings2.frontCameraMirror ? R.drawable.toggle_on : R.drawable.toggle_off);
		mirrorToggle.setOnClickListener(new SettingFlagOneClickListener(this));

		soundRecordToggle = (ImageButton)findViewById(R.id.optionToggleId);
		// The second toggle row is hidden when cpuCount is below 4 or the API level is below 14.
		// Its listener is then never attached.
		if (Settings2.cpuCount < 4 || Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			View row = findViewById(R.id.optionToggleRowId);
			row.setVisibility(View.GONE);
		} else {
			soundRecordToggle.setImageResource(Settings2.soundRecord ? R.drawable.toggle_on : R.drawable.toggle_off);
			soundRecordToggle.setOnClickListener(new SettingFlagTwoClickListener(this));
		}

		sizeGroup = (RadioGroup)findViewById(R.id.sizeGroupId);
		// The listener is registered before the stored size is checked, so the initial check is
		// also delivered to QualitySelectListener.
		sizeGroup.setOnCheckedChangeListener(new QualitySelectListener(this));
		{
			// resolutionIndex 6, 5, 4 and 2 map to the four size options. Any other value leaves
			// none checked.
			if (Settings2.resolutionIndex == 6) {
				sizeGroup.check(R.id.size6OptionId);
			} else if (Settings2.resolutionIndex == 5) {
				sizeGroup.check(R.id.size5OptionId);
			} else if (Settings2.resolutionIndex == 4) {
				sizeGroup.check(R.id.size4OptionId);
			} else if (Settings2.resolutionIndex == 2) {
				sizeGroup.check(R.id.size2OptionId);
			}
		}

		
		if (MediaLibrary.getInstance().selected != null) {
			aspectMode = MediaLibrary.getInstance().selected.position;
		}
		size6Option = (RadioButton)findViewById(R.id.size6OptionId);
		size5Option = (RadioButton)findViewById(R.id.size5OptionId);
		size4Option = (RadioButton)findViewById(R.id.size4OptionId);
		size2Option = (RadioButton)findViewById(R.id.size2OptionId);
		
		// Each label is width x height for that option's frame size in the project's aspect mode;
		// option 6 uses frameSizes[6], option 2 uses frameSizes[2].
		size6Option.setText(AspectRatios.applyAspectRatio(aspectMode, Settings2.frameSizes[6]) 
				+ " x " + AspectRatios.applyInverseAspectRatio(aspectMode, Settings2.frameSizes[6]));
		
		size5Option.setText(AspectRatios.applyAspectRatio(aspectMode, Settings2.frameSizes[5]) 
				+ " x " + AspectRatios.applyInverseAspectRatio(aspectMode, Settings2.frameSizes[5]));
		
		size4Option.setText(AspectRatios.applyAspectRatio(aspectMode, Settings2.frameSizes[4]) 
				+ " x " + AspectRatios.applyInverseAspectRatio(aspectMode, Settings2.frameSizes[4]));
		
		size2Option.setText(AspectRatios.applyAspectRatio(aspectMode, Settings2.frameSizes[2]) 
				+ " x " + AspectRatios.applyInverseAspectRatio(aspectMode, Settings2.frameSizes[2]));
		
		// Size 6 is not offered below API 14 or when cpuCount is below 4. A stored 6 is moved to
		// 5, and that move passes through the listener.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			size6Option.setVisibility(View.GONE);
			if (Settings2.resolutionIndex == 6) {
				sizeGroup.check(R.id.size5OptionId);
			}
		} else if (Settings2.cpuCount < 4) {
			size6Option.setVisibility(View.GONE);
			if (Settings2.resolutionIndex == 6) {
				sizeGroup.check(R.id.size5OptionId);
			}
		}
		
		

		styleGroup = (RadioGroup)findViewById(R.id.styleGroupId);
		// Registered before the check, like the size group, so restoring presetIndex also reaches
		// ModeSelectListener. Values 0 to 3 map to the four style options, and any other value
		// leaves none checked.
		styleGroup.setOnCheckedChangeListener(new ModeSelectListener(this));
		{
			if (Settings2.presetIndex == 0) {
				styleGroup.check(R.id.styleOption0Id);
			} else if (Settings2.presetIndex == 1) {
				styleGroup.check(R.id.styleOption1Id);
			} else if (Settings2.presetIndex == 2) {
				styleGroup.check(R.id.styleOption2Id);
			} else if (Settings2.presetIndex == 3) {
				styleGroup.check(R.id.styleOption3Id);
			}
		}

		// These lookups come after the check, which works by id and needs none of the fields.
		styleOption0 = (RadioButton)findViewById(R.id.styleOption0Id);
		styleOption1 = (RadioButton)findViewById(R.id.styleOption1Id);
		styleOption2 = (RadioButton)findViewById(R.id.styleOption2Id);
		styleOption3 = (RadioButton)findViewById(R.id.styleOption3Id);
		
		// compressionNames must hold at least four entries.
		styleOption0.setText(Settings2.compressionNames[0]);
		styleOption1.setText(Settings2.compressionNames[1]);
		styleOption2.setText(Settings2.compressionNames[2]);
		styleOption3.setText(Settings2.compressionNames[3]);

		aboutButton = (Button)findViewById(R.id.updateButtonId);
		aboutButton.setOnClickListener(new SettingSaveClickListener(this));

		versionText = (TextView)findViewById(R.id.versionTextId);
		// A non-empty appVersion overrides the package version name. If the lookup fails, the label
		// shows only "v".
		versionName = Settings2.appVersion;
		if (versionName.length() == 0) {
			try {
				PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_META_DATA);
				versionName = info.versionName;
				Logger.debug("SettingActivity", "Version is " + versionName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		versionText.setText("v" + versionName);
		
		storeOpenButton = (Button)findViewById(R.id.feedbackButtonId);
		storeOpenButton.setOnClickListener(new StoreOpenClickListener(this));
	}

	@Override
	protected void onResume() {
		Logger.debug("SettingActivity", "onResume");
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// Back closes the screen with a fade instead of the default transition.
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
