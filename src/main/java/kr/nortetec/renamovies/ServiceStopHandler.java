/*
 * On a message, unbinds the main service if it is connected and then switches the main activity to
 * the tab whose index is the message's what value.
 */
package kr.nortetec.renamovies;

import android.os.Handler;
import android.os.Message;

import kr.nortetec.renamovies.service.MainServiceManager;

class ServiceStopHandler extends Handler {
    final ProgressActivity activity;

    ServiceStopHandler(ProgressActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (MainServiceManager.getInstance().connected) {
            MainServiceManager.getInstance().unbindMainService();
        }

        MainActivity.instance.selectTab(msg.what);
    }
}
