/*
 * Opens the activity's filter dialog with null passed in place of an existing filter setting.
 */
package kr.nortetec.renamovies;

import android.view.View;

class ClearOverlayClickListener implements View.OnClickListener {
	final FilterSampleActivity activity;

	ClearOverlayClickListener(FilterSampleActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.showFilterDialog(null);
	}
}
