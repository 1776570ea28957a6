package kr.nortetec.renamovies;

import android.view.View;

class IncrementClickListener implements View.OnClickListener {
	
	final RecordActivity_ItoV2 activity;

	IncrementClickListener(RecordActivity_ItoV2 activity) {
	    this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	    // No bound is checked here; setRecordSeconds receives the raw value.
	    activity.setRecordSeconds(RecordActivity_ItoV2.recordSeconds + 1);
	}
}
