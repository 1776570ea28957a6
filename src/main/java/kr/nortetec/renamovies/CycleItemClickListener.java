package kr.nortetec.renamovies;

import android.view.View;
import android.widget.Button;

class CycleItemClickListener implements View.OnClickListener {
	
	final RecordActivity_ItoV2 activity;

	private final Button button;
	
	CycleItemClickListener(RecordActivity_ItoV2 activity, Button button) {
	    this.activity = activity;
	    this.button = button;
	}

	@Override
	public void onClick(View v) {
	    activity.setModeIndex(RecordActivity_ItoV2.modeIndex + 1);
	    // A negative modeIndex after setModeIndex gives an empty label. Otherwise the label comes
	    // from the modes entry at that index.
	    String selected = RecordActivity_ItoV2.modeIndex >= 0 ? (String) activity.modes.get(RecordActivity_ItoV2.modeIndex) : "";
	    button.setText(activity.getModeLabel(selected));
	}
}
