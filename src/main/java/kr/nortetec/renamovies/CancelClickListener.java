/*
 * Stops an encode from the progress screen's cancel button by clearing the encoding flag and
 * asking a connected movie service to stop conversion.
 */
package kr.nortetec.renamovies;

import android.os.RemoteException;
import android.view.View;

import kr.nortetec.renamovies.service.MovieServiceManager;

class CancelClickListener implements View.OnClickListener {
    final ProgressActivity activity;

    CancelClickListener(ProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Cleared first, so it stays off even if no service is connected or the remote call fails.
        activity.encoding = false;
        if (MovieServiceManager.getInstance().connected) {
            try {
                MovieServiceManager.getInstance().getService().stopConversion();
            } catch (RemoteException remoteException) {
                remoteException.printStackTrace();
            }
        }
    }
}
