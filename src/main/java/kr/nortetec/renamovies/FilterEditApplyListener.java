/*
 * Apply button of the filter edit dialog: copies the typed vignette and red, green and blue
 * channel values into a filter setting, closes the dialog, refreshes and saves the filter list,
 * and applies the setting. With no setting given, a new one is created and inserted at the front
 * of the activity's filter list. Otherwise the given object is changed in place, so the list entry
 * updates through the shared reference.
 */
package kr.nortetec.renamovies;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class FilterEditApplyListener implements View.OnClickListener {
	final FilterSampleActivity activity;
	private final Dialog dialog;
	/**
	 * Setting being edited, or null when a new filter is to be created.
	 */
	private final ColorFilterSettings filterSetting;
	/**
	 * Fields read on click; each channel has four fields whose values go to indexes 0 to 3 of that
	 * channel's array.
	 */
	private final EditText vignetteValue;

	private final EditText redChannel1Value;
	private final EditText redChannel2Value;
	private final EditText redChannel3Value;
	private final EditText redChannel4Value;

	private final EditText greenChannel1Value;
	private final EditText greenChannel2Value;
	private final EditText greenChannel3Value;
	private final EditText greenChannel4Value;

	private final EditText blueChannel1Value;
	private final EditText blueChannel2Value;
	private final EditText blueChannel3Value;
	private final EditText blueChannel4Value;

	FilterEditApplyListener(FilterSampleActivity activity, ColorFilterSettings filterSetting, EditText vignetteValue, EditText redChannel1Value, EditText redChannel2Value, EditText redChannel3Value, EditText redChannel4Value,
							EditText greenChannel1Value, EditText greenChannel2Value, EditText greenChannel3Value, EditText greenChannel4Value, EditText blueChannel1Value, EditText blueChannel2Value, EditText blueChannel3Value, EditText blueChannel4Value, Dialog dialog) {
		this.activity = activity;
		this.filterSetting = filterSetting;
		this.vignetteValue = vignetteValue;
		this.redChannel1Value = redChannel1Value;
		this.redChannel2Value = redChannel2Value;
		this.redChannel3Value = redChannel3Value;
		this.redChannel4Value = redChannel4Value;
		this.greenChannel1Value = greenChannel1Value;
		this.greenChannel2Value = greenChannel2Value;
		this.greenChannel3Value = greenChannel3Value;
		this.greenChannel4Value = greenChannel4Value;
		this.blueChannel1Value = blueChannel1Value;
		this.blueChannel2Value = blueChannel2Value;
		this.blueChannel3Value = blueChannel3Value;
		this.blueChannel4Value = blueChannel4Value;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		ColorFilterSettings filterSetting = this.filterSetting == null ? new ColorFilterSettings() : this.filterSetting;

		// The new entry is inserted before any field is parsed. If a field holds non-numeric text,
		// parsing throws, the entry stays with its default values, the dialog stays open, and the
		// list is neither refreshed nor saved.
		if(this.filterSetting == null) {
			activity.filterList.add(0, filterSetting);
		}

		// Every setting saved from this dialog becomes type 1, including one that was type 0
		// before editing.
		filterSetting.type = 1;

		String input = vignetteValue.getText().toString();

		// An empty vignette field keeps the setting's existing vignette value.
		if(input.length() > 0) {
			filterSetting.vignette = Integer.parseInt(input);
		}

		String redInput1, redInput2, redInput3, redInput4;
		redInput1 = redChannel1Value.getText().toString();
		redInput2 = redChannel2Value.getText().toString();
		redInput3 = redChannel3Value.getText().toString();
		redInput4 = redChannel4Value.getText().toString();

		// A channel is updated only when all four of its fields are filled; for example red fields
		// 10, 20, empty, 40 leave redChannel unchanged.
		if(redInput1.length() > 0 && redInput2.length() > 0 && redInput3.length() > 0 && redInput4.length() > 0) {
			filterSetting.redChannel[0] = Integer.valueOf(redInput1);
			filterSetting.redChannel[1] = Integer.valueOf(redInput2);
			filterSetting.redChannel[2] = Integer.valueOf(redInput3);
			filterSetting.redChannel[3] = Integer.valueOf(redInput4);
		}

		String greenInput1, greenInput2, greenInput3, greenInput4;
		greenInput1 = greenChannel1Value.getText().toString();
		greenInput2 = greenChannel2Value.getText().toString();
		greenInput3 = greenChannel3Value.getText().toString();
		greenInput4 = greenChannel4Value.getText().toString();

		if(greenInput1.length() > 0 && greenInput2.length() > 0 && greenInput3.length() > 0 && greenInput4.length() > 0) {
			filterSetting.greenChannel[0] = Integer.valueOf(greenInput1);
			filterSetting.greenChannel[1] = Integer.valueOf(greenInput2);
			filterSetting.greenChannel[2] = Integer.valueOf(greenInput3);
			filterSetting.greenChannel[3] = Integer.valueOf(greenInput4);
		}

		String blueInput1, blueInput2, blueInput3, blueInput4;
		blueInput1 = blueChannel1Value.getText().toString();
		blueInput2 = blueChannel2Value.getText().toString();
		blueInput3 = blueChannel3Value.getText().toString();
		blueInput4 = blueChannel4Value.getText().toString();

		if(blueInput1.length() > 0 && blueInput2.length() > 0 && blueInput3.length() > 0 && blueInput4.length() > 0) {
			filterSetting.blueChannel[0] = Integer.valueOf(blueInput1);
			filterSetting.blueChannel[1] = Integer.valueOf(blueInput2);
			filterSetting.blueChannel[2] = Integer.valueOf(blueInput3);
			filterSetting.blueChannel[3] = Integer.valueOf(blueInput4);
		}

		// The dialog closes first, then the list is refreshed and saved, and applyFilter gets the
		// same object that is now stored in the list.
		dialog.dismiss();

		activity.filterAdapter.notifyDataSetChanged();
		activity.saveFilterList();

		activity.applyFilter(filterSetting);
	}
}
