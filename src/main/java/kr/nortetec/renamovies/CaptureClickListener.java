package kr.nortetec.renamovies;

import android.view.View;

class CaptureClickListener implements View.OnClickListener {
	
	final RecordActivity_ItoV2 activity;

	CaptureClickListener(RecordActivity_ItoV2 activity) {
	    this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	    if (!activity.recording) {
	        // prepareCapture runs before the full check. Recording starts only if the record is
	        // not full.
	        activity.prepareCapture();
	        if (!activity.isRecordFull()) {
	            activity.resetControls();
	            activity.startRecording();
	            activity.recordProgress.setSecondaryProgress(MediaLibrary.getInstance().selected.getTotalSeconds());
	        }
	    }
	}
}
