package kr.nortetec.renamovies;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class FilterEditApplyListener implements View.OnClickListener {
	final FilterSampleActivity activity;
	private final Dialog dialog;
	private final ColorFilterSettings filterSetting;
	private final EditText vignetteEdit;

	private final EditText groupAEdit0;
	private final EditText groupAEdit1;
	private final EditText groupAEdit2;
	private final EditText groupAEdit3;

	private final EditText groupBEdit0;
	private final EditText groupBEdit1;
	private final EditText groupBEdit2;
	private final EditText groupBEdit3;

	private final EditText groupCEdit0;
	private final EditText groupCEdit1;
	private final EditText groupCEdit2;
	private final EditText groupCEdit3;

	FilterEditApplyListener(FilterSampleActivity activity, ColorFilterSettings filterSetting, EditText vignetteEdit, EditText groupAEdit0, EditText groupAEdit1, EditText groupAEdit2, EditText groupAEdit3,
							EditText groupBEdit0, EditText groupBEdit1, EditText groupBEdit2, EditText groupBEdit3, EditText groupCEdit0, EditText groupCEdit1, EditText groupCEdit2, EditText groupCEdit3, Dialog dialog) {
		this.activity = activity;
		this.filterSetting = filterSetting;
		this.vignetteEdit = vignetteEdit;
		this.groupAEdit0 = groupAEdit0;
		this.groupAEdit1 = groupAEdit1;
		this.groupAEdit2 = groupAEdit2;
		this.groupAEdit3 = groupAEdit3;
		this.groupBEdit0 = groupBEdit0;
		this.groupBEdit1 = groupBEdit1;
		this.groupBEdit2 = groupBEdit2;
		this.groupBEdit3 = groupBEdit3;
		this.groupCEdit0 = groupCEdit0;
		this.groupCEdit1 = groupCEdit1;
		this.groupCEdit2 = groupCEdit2;
		this.groupCEdit3 = groupCEdit3;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		ColorFilterSettings filterSetting = this.filterSetting == null ? new ColorFilterSettings() : this.filterSetting;

		if(this.filterSetting == null) {
			activity.filterList.add(0, filterSetting);
		}

		filterSetting.type = 1;

		String input = vignetteEdit.getText().toString();

		if(input.length() > 0) {
			filterSetting.vignette = Integer.parseInt(input);
		}

		String inputA0, inputA1, inputA2, inputA3;
		inputA0 = groupAEdit0.getText().toString();
		inputA1 = groupAEdit1.getText().toString();
		inputA2 = groupAEdit2.getText().toString();
		inputA3 = groupAEdit3.getText().toString();

		if(inputA0.length() > 0 && inputA1.length() > 0 && inputA2.length() > 0 && inputA3.length() > 0) {
			filterSetting.redChannel[0] = Integer.valueOf(inputA0);
			filterSetting.redChannel[1] = Integer.valueOf(inputA1);
			filterSetting.redChannel[2] = Integer.valueOf(inputA2);
			filterSetting.redChannel[3] = Integer.valueOf(inputA3);
		}

		String inputB0, inputB1, inputB2, inputB3;
		inputB0 = groupBEdit0.getText().toString();
		inputB1 = groupBEdit1.getText().toString();
		inputB2 = groupBEdit2.getText().toString();
		inputB3 = groupBEdit3.getText().toString();

		if(inputB0.length() > 0 && inputB1.length() > 0 && inputB2.length() > 0 && inputB3.length() > 0) {
			filterSetting.greenChannel[0] = Integer.valueOf(inputB0);
			filterSetting.greenChannel[1] = Integer.valueOf(inputB1);
			filterSetting.greenChannel[2] = Integer.valueOf(inputB2);
			filterSetting.greenChannel[3] = Integer.valueOf(inputB3);
		}

		String inputC0, inputC1, inputC2, inputC3;
		inputC0 = groupCEdit0.getText().toString();
		inputC1 = groupCEdit1.getText().toString();
		inputC2 = groupCEdit2.getText().toString();
		inputC3 = groupCEdit3.getText().toString();

		if(inputC0.length() > 0 && inputC1.length() > 0 && inputC2.length() > 0 && inputC3.length() > 0) {
			filterSetting.blueChannel[0] = Integer.valueOf(inputC0);
			filterSetting.blueChannel[1] = Integer.valueOf(inputC1);
			filterSetting.blueChannel[2] = Integer.valueOf(inputC2);
			filterSetting.blueChannel[3] = Integer.valueOf(inputC3);
		}

		dialog.dismiss();

		activity.filterAdapter.notifyDataSetChanged();
		activity.saveFilterList();

		activity.applyFilter(filterSetting);
	}
}
