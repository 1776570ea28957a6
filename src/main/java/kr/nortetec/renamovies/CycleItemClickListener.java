package kr.nortetec.renamovies;

import android.view.View;
import android.widget.Button;

class CycleItemClickListener implements View.OnClickListener {
	
	final RecordActivity_ItoV4 activity;

	private final Button button;
	
	CycleItemClickListener(RecordActivity_ItoV4 activity, Button button) {
	    this.activity = activity;
	    this.button = button;
	}

	@Override
	public void onClick(View v) {
	    activity.setFocusModeIndex(RecordActivity_ItoV4.focusModeIndex + 1);
	    // A negative focusModeIndex after setFocusModeIndex gives an empty label. Otherwise the label comes
	    // from the focusModes entry at that index.
	    String selected = RecordActivity_ItoV4.focusModeIndex >= 0 ? activity.focusModes.get(RecordActivity_ItoV4.focusModeIndex) : "";
	    button.setText(activity.localizeFocusMode(selected));
	}
}
