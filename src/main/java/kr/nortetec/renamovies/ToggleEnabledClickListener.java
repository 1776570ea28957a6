/*
 * Toggles the flash from a button and labels it ON or OFF.
 */
package kr.nortetec.renamovies;

import android.view.View;
import android.widget.Button;

class ToggleEnabledClickListener implements View.OnClickListener {
	
	final RecordActivity_ItoV4 activity;

	private final Button button;
	
	ToggleEnabledClickListener(RecordActivity_ItoV4 activity, Button button) {
	    this.activity = activity;
	    this.button = button;
	}

	@Override
	public void onClick(View v) {
	    if (RecordActivity_ItoV4.flashSupported) {
	        // A non-zero cameraId forces flash off instead of toggling it.
	        if (activity.cameraId != 0) {
	            activity.setFlashEnabled(false);
	        } else {
	            activity.setFlashEnabled(!RecordActivity_ItoV4.flashOn);
	        }
	    }
	    // The label reads ON only when flash is both on and supported, so an unsupported device
	    // shows OFF.
	    button.setText(RecordActivity_ItoV4.flashOn && RecordActivity_ItoV4.flashSupported ? "ON" : "OFF");
	}
}
