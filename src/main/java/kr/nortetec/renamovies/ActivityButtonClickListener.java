/*
 * Forwards every click on its view to the activity's openSettings call, whichever view was
 * clicked.
 */
package kr.nortetec.renamovies;

import android.view.View;

class ActivityButtonClickListener implements View.OnClickListener {

	final MainActivity mainActivity;

	ActivityButtonClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		mainActivity.openSettings();
	}
}
