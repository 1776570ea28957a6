/*
 * Hides elapsedText on any message, whatever its what value; GONE also removes the view from the
 * layout.
 */
package kr.nortetec.renamovies;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 알림 뷰 감춤
 */
class HideViewHandler extends Handler {
	
	final RecordActivity_ItoV4 activity;

	HideViewHandler(RecordActivity_ItoV4 activity) {
	    super();
	    this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
	    activity.elapsedText.setVisibility(View.GONE);
	}
}
