package kr.nortetec.renamovies;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final RecordActivity_ItoV2 activity;

	BackClickListener(RecordActivity_ItoV2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// This uses the activity's normal back handling, so both the button and the back key take
		// the same path.
		activity.onBackPressed();
	}
}
