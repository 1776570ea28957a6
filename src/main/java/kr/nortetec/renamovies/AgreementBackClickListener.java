/*
 * Routes a click on the agreement screen's back control to the activity's own back handling, so
 * both paths behave the same.
 */
package kr.nortetec.renamovies;

import android.view.View;

class AgreementBackClickListener implements View.OnClickListener {
	final AgreementActivity activity;

	AgreementBackClickListener(AgreementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
