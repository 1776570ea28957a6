package kr.nortetec.renamovies;

import android.view.View;

class RecordStartClickListener implements View.OnClickListener {
	final RecordActivity_ItoV4 activity;

	RecordStartClickListener(RecordActivity_ItoV4 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.uiReady && activity.progressDialog == null) {
			// Taps are dropped while the UI is not ready or a progress dialog exists, and nothing queues them for later.
			activity.startRecording();
		}
	}
}
