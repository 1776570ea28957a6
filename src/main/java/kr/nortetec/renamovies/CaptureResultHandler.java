/*
 * Finishes a capture after SaveThread reports. It closes the saving dialog and clears
 * encodingExecutor. For result 1 it stores the clip as a VideoItem in the database and in the
 * selected library entry; otherwise it shows a save-failed toast. It then continues an interval
 * series or, when the total reaches maxMovieSeconds, leaves the screen.
 */
package kr.nortetec.renamovies;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 동영상 저장 완료 처리용 핸들러
 */
class CaptureResultHandler extends Handler {
	
	final RecordActivity_ItoV4 activity;

	CaptureResultHandler(RecordActivity_ItoV4 activity) {
	    super();
	    this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
	    if (activity.progressDialog.isShowing()) {
	        activity.progressDialog.dismiss();
	    }
	    activity.progressDialog = null;
	    // Clearing encodingExecutor is what lets RecordOrientationListener rotate the screen again.
	    activity.encodingExecutor = null;
	    if (msg.what == 1) {
	        // The clip length is converted to milliseconds, so 2.5 s becomes 2500. Mirroring
	        // applies only for a non-zero cameraId with frontCameraMirror on.
	        VideoItem item = new VideoItem(
	        		activity.recordingTimestamp, activity.frameCounter, RecordActivity_ItoV4.videoSeconds,
	        		(int)(activity.clipLengthSeconds * 1000), activity.cameraMode,
	        		activity.cameraId != 0 && Settings2.frontCameraMirror, activity.pictureOrientation
	        		);
	        boolean inserted = MovieDatabase.getInstance().createCacheVideo(
	                MediaLibrary.getInstance().selected.name, item);
	        // A failed insert adds nothing to the list, the time text or the progress bar.
	        if (inserted) {
	        	MediaLibrary.getInstance().selected.items.add(item);
	            activity.maxTimeText.setText(String.format("%ds", MediaLibrary.getInstance().selected.getTotalCount()));
	            activity.progressBar.setSecondaryProgress(MediaLibrary.getInstance().selected.getTotalCount());
	            activity.progressBar.addSegment(RecordActivity_ItoV4.videoSeconds);
	        }
	    } else {
	        Toast.makeText(activity, activity.getString(R.string.saveFailedMessage), Toast.LENGTH_LONG).show();
	    }
	    // A failed save also uses up a count: intervalCount 3 becomes 2 and timing is re-armed
	    // with 2, and after the third clip it reaches 0 and timing is switched off.
	    if (activity.intervalEnabled) {
	        --activity.intervalCount;
	        if (activity.intervalCount > 0) {
	            activity.setTimedRecording(true, activity.intervalCount, activity.intervalStep);
	        } else {
	            activity.setTimedRecording(false, 0, activity.intervalStep);
	        }
	    } else if (MediaLibrary.getInstance().selected.getTotalCount() == activity.maxMovieSeconds) {
	        activity.onBackPressed();
	    }
	}
}
