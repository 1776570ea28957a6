/*
 * Click listener that flips the activity's shutter-sound flag and labels the button ON or OFF to
 * match.
 */
package kr.nortetec.renamovies;

import android.view.View;
import android.widget.Button;

class ToggleFlagButtonListener implements View.OnClickListener {
    final RecordActivity_ItoV4 activity;

    private final Button button;

    ToggleFlagButtonListener(RecordActivity_ItoV4 activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // The flag flips on every click, with no recording check, unlike the camera and popup
        // listeners.
        activity.shutterSoundEnabled = activity.shutterSoundEnabled ? false : true;

        button.setText(activity.shutterSoundEnabled ? "ON" : "OFF");
    }
};
