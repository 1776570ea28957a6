/*
 * Flips controlsVisible through setControlsVisible, then labels the button from the value read
 * after that call, so the label matches whatever the setter stored.
 */
package kr.nortetec.renamovies;

import android.view.View;
import android.widget.Button;

class ToggleFlagClickListener implements View.OnClickListener {
	
	final RecordActivity_ItoV4 activity;

	private final Button button;
	
	ToggleFlagClickListener(RecordActivity_ItoV4 activity, Button button) {
	    this.activity = activity;
	    this.button = button;
	}

	@Override
	public void onClick(View v) {
	    activity.setControlsVisible(!RecordActivity_ItoV4.controlsVisible);
	    button.setText(RecordActivity_ItoV4.controlsVisible ? "ON" : "OFF");
	}
}
