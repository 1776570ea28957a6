/*
 * Opens the activity's filter edit dialog with null passed in place of an existing filter setting.
 */
package kr.nortetec.renamovies;

import android.view.View;

class ClearFilterClickListener implements View.OnClickListener {
	final FilterSampleActivity activity;

	ClearFilterClickListener(FilterSampleActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.showFilterEditDialog(null);
	}
}
