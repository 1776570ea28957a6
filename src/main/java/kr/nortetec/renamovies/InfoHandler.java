package kr.nortetec.renamovies;

import android.os.Handler;
import android.os.Message;

import net.cyritra.libs.Logger;

/**
 * 비디오 정보 저장 핸들러
 */
class InfoHandler extends Handler {
	
	final RecordActivity_ItoV2 activity;

	InfoHandler(RecordActivity_ItoV2 activity) {
	    super();
	    this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
	    activity.progressDialog = new LoadingDialog(activity, activity.getString(StringIds.savingMessage));
	    activity.progressDialog.show();
	    activity.resetControls();
	    activity.finishRecording();
	    Logger.debug("RecordActivity_ItoV2", "mInfoHandler thread create");
	    // Frame waiting and thumbnail creation run in SaveThread, so this handler's thread is not
	    // blocked. Results return through saveResultHandler.
	    new SaveThread(this).start();
	}
}
