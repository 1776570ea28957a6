package kr.nortetec.renamovies;

import android.view.View;
import android.widget.Button;

class ToggleEnabledClickListener implements View.OnClickListener {
	
	final RecordActivity_ItoV2 activity;

	private final Button button;
	
	ToggleEnabledClickListener(RecordActivity_ItoV2 activity, Button button) {
	    this.activity = activity;
	    this.button = button;
	}

	@Override
	public void onClick(View v) {
	    if (RecordActivity_ItoV2.flashSupported) {
	        // Flash can only be toggled for camera 0; any other camera forces it off. The label
	        // stays OFF whenever flash is unsupported.
	        if (activity.cameraId != 0) {
	            activity.setFlash(false);
	        } else {
	            activity.setFlash(!RecordActivity_ItoV2.flashOn);
	        }
	    }
	    button.setText(RecordActivity_ItoV2.flashOn && RecordActivity_ItoV2.flashSupported ? "ON" : "OFF");
	}
}
