/*
 * Click listener that advances to the next focus mode and shows that mode's localized name on the
 * button.
 */
package kr.nortetec.renamovies;

import android.view.View;
import android.widget.Button;

class CycleButtonListener implements View.OnClickListener {
    final RecordActivity_ItoV4 activity;

    private final Button button;

    CycleButtonListener(RecordActivity_ItoV4 activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View view) {

        activity.setFocusModeIndex(RecordActivity_ItoV4.focusModeIndex + 1);

        // A negative index after the setter means no mode is selected, so an empty name is
        // localized instead of reading the list.
        String name = RecordActivity_ItoV4.focusModeIndex >= 0 ? activity.focusModes.get(RecordActivity_ItoV4.focusModeIndex) : "";
        this.button.setText(activity.localizeFocusMode(name));
    }
};
