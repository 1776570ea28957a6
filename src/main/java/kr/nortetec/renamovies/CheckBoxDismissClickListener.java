/*
 * Closes a notice dialog and, when its checkbox is ticked, passes the current front notice folder
 * value to the movie database's setNoticeCheck.
 */
package kr.nortetec.renamovies;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

class CheckBoxDismissClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final CheckBox checkBox;
	private final Dialog dialog;

	CheckBoxDismissClickListener(MainActivity mainActivity, CheckBox checkBox, Dialog dialog) {
		this.activity = mainActivity;
		this.checkBox = checkBox;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// An unticked box stores nothing and leaves any earlier record as it is; the dialog is
		// dismissed in both cases.
		if(checkBox.isChecked()) {
			MovieDatabase.getInstance().setNoticeCheck(Settings2.frontNoticeFolder);
		}

		dialog.dismiss();
	}
}
