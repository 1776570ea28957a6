/*
 * Hides elapsedText and starts a recording when none is running and the remaining room fits one
 * clip.
 */
package kr.nortetec.renamovies;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 알림 뷰를 감추고 녹화를 시작하는 핸들러
 */
class ProgressUpdateHandler extends Handler {
	
	final RecordActivity_ItoV4 activity;

	ProgressUpdateHandler(RecordActivity_ItoV4 activity) {
	    super();
	    this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
	    activity.elapsedText.setVisibility(View.GONE);
	    // With maxMovieSeconds 60, recordedSeconds 57 and videoSeconds 5, the room is 3, which is
	    // less than 5, so nothing starts.
	    if (!activity.recording && !(activity.maxMovieSeconds - activity.recordedSeconds < RecordActivity_ItoV4.videoSeconds)) {
	        activity.progressWheel.setProgress(0);
	        activity.startRecording();
	        activity.progressBar.setSecondaryProgress(MediaLibrary.getInstance().selected.getTotalCount());
	    }
	}
}
