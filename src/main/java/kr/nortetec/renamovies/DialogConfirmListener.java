/*
 * Closes the popup and starts timed recording from two seek bars.
 */
package kr.nortetec.renamovies;

import android.view.View;
import android.widget.SeekBar;

class DialogConfirmListener implements View.OnClickListener {
	
	final RecordActivity_ItoV4 activity;

	private final SeekBar countBar;
	
	private final SeekBar offsetBar;

	DialogConfirmListener(RecordActivity_ItoV4 activity, SeekBar countBar, SeekBar offsetBar) {
	    this.activity = activity;
	    this.countBar = countBar;
	    this.offsetBar = offsetBar;
	}

	@Override
	public void onClick(View v) {
	    activity.popupWindow.dismiss();
	    activity.popupWindow = null;
	    // countBar is zero-based, so progress 0 gives a count of 1; offsetBar's progress is passed
	    // unchanged as the step.
	    activity.setTimedRecording(true, countBar.getProgress() + 1, offsetBar.getProgress());
	}
}
