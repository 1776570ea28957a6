package kr.nortetec.renamovies;

import android.os.Handler;
import android.os.Message;

import net.cyritra.libs.Logger;

/**
 * 비디오 정보 저장 핸들러
 */
class InfoHandler extends Handler {
	
	final RecordActivity_ItoV4 activity;

	InfoHandler(RecordActivity_ItoV4 activity) {
	    super();
	    this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
	    activity.progressDialog = new ProgressDialog(activity, activity.getString(R.string.savingMessage));
	    activity.progressDialog.show();
	    activity.progressWheel.setProgress(0);
	    activity.stopRecording();
	    Logger.debug("RecordActivity_ItoV2", "mInfoHandler thread create");
	    // Frame waiting and thumbnail creation run in SaveThread, so this handler's thread is not
	    // blocked. Results return through recordEndHandler.
	    new SaveThread(this).start();
	}
}
