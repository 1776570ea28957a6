package kr.nortetec.renamovies;

import android.view.View;

class RecordStartClickListener implements View.OnClickListener {
	final RecordActivity_ItoV2 activity;

	RecordStartClickListener(RecordActivity_ItoV2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(!activity.busy) {
			// Taps are dropped while activity.busy is set, and nothing queues them for later.
			activity.startRecording();
		}
	}
}
