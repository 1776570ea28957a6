/*
 * Long-click listener that starts autofocus; its FocusCancelCallback signals focusDoneHandler and
 * cancels autofocus once focusing ends.
 */
package kr.nortetec.renamovies;

import android.view.View;

/**
 * Triggers autofocus on a long click.
 */
class FocusLongClickListener2 implements View.OnLongClickListener {
    final RecordActivity_ItoV4 activity;

    FocusLongClickListener2(RecordActivity_ItoV4 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        activity.camera.autoFocus(new FocusCancelCallback(this));

        // Returning true consumes the long press.
        return true;
    }
}
;
