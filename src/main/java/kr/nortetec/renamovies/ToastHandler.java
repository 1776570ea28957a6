/*
 * On any message, shows the progress activity's current status text as a short toast centered on
 * screen, using the main activity instance as context.
 */
package kr.nortetec.renamovies;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

class ToastHandler extends Handler {
    final ProgressActivity activity;

    ToastHandler(ProgressActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        Toast toast = Toast.makeText(MainActivity.instance, activity.statusText, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
