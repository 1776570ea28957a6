/*
 * Closes the progress dialog if it is showing, clears the dialog and save-video executor
 * references, then leaves the screen through onBackPressed.
 */
package kr.nortetec.renamovies;

import android.os.Handler;
import android.os.Message;

class DialogDismissHandler extends Handler {
    final RecordActivity_ItoV4 activity;

    DialogDismissHandler(RecordActivity_ItoV4 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (activity.progressDialog != null) {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        }
        // This is cleared even when the dialog was already hidden, because RotationListener treats
        // a non-null dialog as busy.
        activity.progressDialog = null;
        activity.saveVideoExecutor = null;

        activity.onBackPressed();
    }
}
