/*
 * Click handler for a MessageDialog button that cancels the dialog and then switches the shared
 * MainActivity to tab index 2 through selectTab.
 */
package kr.nortetec.renamovies;

import android.view.View;

class DialogCancelOpenListener implements View.OnClickListener {

    final VideoActivity activity;

    private final MessageDialog dialog;

    DialogCancelOpenListener(VideoActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        MainActivity.instance.selectTab(2);
    }

};
