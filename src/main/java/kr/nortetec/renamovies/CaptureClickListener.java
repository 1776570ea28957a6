package kr.nortetec.renamovies;

import android.view.View;

class CaptureClickListener implements View.OnClickListener {
	
	final RecordActivity_ItoV4 activity;

	CaptureClickListener(RecordActivity_ItoV4 activity) {
	    this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	    if (!activity.recording) {
	        // stopTimer runs before the full check. Recording starts only if the record is
	        // not full.
	        activity.stopTimer();
	        if (!(activity.maxMovieSeconds - activity.recordedSeconds < RecordActivity_ItoV4.videoSeconds)) {
	            activity.progressWheel.setProgress(0);
	            activity.startRecording();
	            activity.progressBar.setSecondaryProgress(MediaLibrary.getInstance().selected.getTotalCount());
	        }
	    }
	}
}
