package kr.nortetec.renamovies;

import android.view.View;
import android.widget.Button;

class ToggleButtonClickListener implements View.OnClickListener {
	
	final RecordActivity_ItoV2 activity;

	private final Button button;
	
	ToggleButtonClickListener(RecordActivity_ItoV2 activity, Button button) {
	    this.activity = activity;
	    this.button = button;
	}

	@Override
	public void onClick(View v) {
	    // Flips only the local toggleState and its label; no setter is called.
	    activity.toggleState = !activity.toggleState;
	    button.setText(activity.toggleState ? "ON" : "OFF");
	}
}
