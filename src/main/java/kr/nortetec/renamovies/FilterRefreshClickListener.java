package kr.nortetec.renamovies;

import android.view.View;

class FilterRefreshClickListener implements View.OnClickListener {
	final FilterSampleActivity activity;

	FilterRefreshClickListener(FilterSampleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showChoiceDialog();
	}
}
