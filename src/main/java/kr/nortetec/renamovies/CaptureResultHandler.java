package kr.nortetec.renamovies;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 동영상 저장 완료 처리용 핸들러
 */
class CaptureResultHandler extends Handler {
	
	final RecordActivity_ItoV2 activity;

	CaptureResultHandler(RecordActivity_ItoV2 activity) {
	    super();
	    this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
	    if (activity.progressDialog.isShowing()) {
	        activity.progressDialog.dismiss();
	    }
	    activity.progressDialog = null;
	    // Clearing frameExecutor is what lets RecordOrientationListener rotate the screen again.
	    activity.frameExecutor = null;
	    // what 1 means the thumbnail was saved; any other value shows the failure toast.
	    if (msg.what == 1) {
	        VideoItem item = new VideoItem(
	        		activity.videoName, activity.frameCount, RecordActivity_ItoV2.recordSeconds,
	        		(int)(activity.recordedSeconds * 1000), activity.aspectRatio,
	        		activity.cameraId != 0 && Settings2.showHints, activity.imageRotation
	        		);
	        boolean inserted = MovieDatabase.getInstance().createCacheVideo(
	                MediaLibrary.getInstance().selected.id, item);
	        // The list, total time and progress sections change only if the database insert
	        // succeeded.
	        if (inserted) {
	        	MediaLibrary.getInstance().selected.videos.add(item);
	            activity.totalTimeText.setText(String.format("%ds", MediaLibrary.getInstance().selected.getTotalSeconds()));
	            activity.recordProgress.setSecondaryProgress(MediaLibrary.getInstance().selected.getTotalSeconds());
	            activity.recordProgress.addSection(RecordActivity_ItoV2.recordSeconds);
	        }
	    } else {
	        Toast.makeText(activity, activity.getString(StringIds.saveFailedMessage), Toast.LENGTH_LONG).show();
	    }
	    if (activity.repeatMode) {
	        // Every finished capture, saved or failed, uses up one repeat. At zero, repeat mode is
	        // switched off.
	        --activity.repeatCount;
	        if (activity.repeatCount > 0) {
	            activity.setRepeat(true, activity.repeatCount, activity.repeatInterval);
	        } else {
	            activity.setRepeat(false, 0, activity.repeatInterval);
	        }
	    } else if (MediaLibrary.getInstance().selected.getTotalSeconds() == activity.maxSeconds) {
	        activity.onBackPressed();
	    }
	}
}
