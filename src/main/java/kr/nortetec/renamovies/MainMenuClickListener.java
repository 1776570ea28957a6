/*
 * Switches the main activity to its first tab, index 0, when the menu control is tapped.
 */
package kr.nortetec.renamovies;

import android.view.View;

class MainMenuClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainMenuClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectTab(0);
	}
}
