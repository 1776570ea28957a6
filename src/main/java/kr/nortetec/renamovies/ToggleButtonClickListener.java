package kr.nortetec.renamovies;

import android.view.View;
import android.widget.Button;

class ToggleButtonClickListener implements View.OnClickListener {
	
	final RecordActivity_ItoV4 activity;

	private final Button button;
	
	ToggleButtonClickListener(RecordActivity_ItoV4 activity, Button button) {
	    this.activity = activity;
	    this.button = button;
	}

	@Override
	public void onClick(View v) {
	    // Flips only the local shutterSoundEnabled and its label; no setter is called.
	    activity.shutterSoundEnabled = !activity.shutterSoundEnabled;
	    button.setText(activity.shutterSoundEnabled ? "ON" : "OFF");
	}
}
