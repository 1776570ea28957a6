/*
 * Close button on the intro screen: sets RESULT_OK before invoking back handling, so the result is
 * already in place if that handling finishes the activity.
 */
package kr.nortetec.renamovies;

import android.app.Activity;
import android.view.View;

class IntroCloseClickListener implements View.OnClickListener {
	final IntroActivity activity;

	IntroCloseClickListener(IntroActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK);
		activity.onBackPressed();
	}
}
