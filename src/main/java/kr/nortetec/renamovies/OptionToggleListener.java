/*
 * Click listener that flips whether the activity's controls are visible and labels the button ON
 * or OFF.
 */
package kr.nortetec.renamovies;

import android.view.View;
import android.widget.Button;

class OptionToggleListener implements View.OnClickListener {
    final RecordActivity_ItoV4 activity;

    private final Button toggleButton;

    OptionToggleListener(RecordActivity_ItoV4 activity, Button button) {
        this.activity = activity;
        this.toggleButton = button;
    }

    public void onClick(View view) {
        this.activity.setControlsVisible(!RecordActivity_ItoV4.controlsVisible);
        // The static flag is read after the setter, so the label matches what setControlsVisible
        // stored.
        this.toggleButton.setText(RecordActivity_ItoV4.controlsVisible ? "ON" : "OFF");
    }
};
