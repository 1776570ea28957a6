package kr.nortetec.renamovies;

import android.view.View;

class IncrementClickListener implements View.OnClickListener {
	
	final RecordActivity_ItoV4 activity;

	IncrementClickListener(RecordActivity_ItoV4 activity) {
	    this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	    // No bound is checked here; setVideoSeconds receives the raw value.
	    activity.setVideoSeconds(RecordActivity_ItoV4.videoSeconds + 1);
	}
}
