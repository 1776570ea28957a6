/*
 * Opens the store through the activity, passing an empty string as its argument, whenever the view
 * is clicked.
 */
package kr.nortetec.renamovies;

import android.view.View;

class EmptyQueryClickListener implements View.OnClickListener {

	final MainActivity mainActivity;

	EmptyQueryClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		mainActivity.startStore("");
	}
}
