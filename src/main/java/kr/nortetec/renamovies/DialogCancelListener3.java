/*
 * Click handler for a MessageDialog button: it cancels the dialog first, then calls openSetAudio
 * on the shared MainActivity instance.
 */
package kr.nortetec.renamovies;

import android.view.View;

class DialogCancelListener3 implements View.OnClickListener {

    final VideoActivity activity;

    private final MessageDialog dialog;

    DialogCancelListener3(VideoActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        MainActivity.instance.openSetAudio();
    }

};
