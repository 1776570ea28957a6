/*
 * Opens the filter sample through the activity whenever the attached view is clicked.
 */
package kr.nortetec.renamovies;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final MainActivity mainActivity;

	RefreshClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		mainActivity.openFilterSample();
	}
}
