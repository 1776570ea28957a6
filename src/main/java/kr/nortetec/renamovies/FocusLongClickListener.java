/*
 * Starts an auto-focus on a long press and returns true, which consumes the event so no ordinary
 * click follows.
 */
package kr.nortetec.renamovies;

import android.view.View;

class FocusLongClickListener implements View.OnLongClickListener {
	
	final RecordActivity_ItoV4 activity;

	FocusLongClickListener(RecordActivity_ItoV4 activity) {
	    this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
	    activity.camera.autoFocus(new FocusCallback(this));
	    return true;
	}
}
