/*
 * Asks the application to dismiss its dialog whenever the attached view is clicked.
 */
package kr.nortetec.renamovies;

import android.view.View;

class ApplicationClickListener implements View.OnClickListener {

	final MainApplication application;

	ApplicationClickListener(MainApplication app) {
		application = app;
	}

	@Override
	public void onClick(View v) {
		application.dismissDialog();
	}
}
