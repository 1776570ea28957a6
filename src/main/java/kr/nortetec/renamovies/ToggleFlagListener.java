/*
 * Click listener that flips the flash only on camera 0 and only where flash is supported; on any
 * other camera it forces the flash off.
 */
package kr.nortetec.renamovies;

import android.view.View;
import android.widget.Button;

/**
 * Toggles current flag state
 */
class ToggleFlagListener implements View.OnClickListener {
    final RecordActivity_ItoV4 activity;

    private final Button button;

    ToggleFlagListener(RecordActivity_ItoV4 activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    public void onClick(View view) {
        if (RecordActivity_ItoV4.flashSupported) {
            // A non-zero cameraId turns the flash off, so repeated clicks there keep it off.
            if (activity.cameraId != 0) {
                activity.setFlashEnabled(false);
            } else {
                activity.setFlashEnabled(RecordActivity_ItoV4.flashOn ? false : true);
            }
        }

        // The label shows OFF whenever flash is unsupported, even if flashOn is still set.
        button.setText(RecordActivity_ItoV4.flashOn && RecordActivity_ItoV4.flashSupported ? "ON" : "OFF");
    }
};
