/*
 * Ends the splash screen on any message: it reports RESULT_OK, finishes the activity, then applies
 * a fade transition, which has to follow finish to take effect.
 */
package kr.nortetec.renamovies;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler
{
    final SplashActivity activity;
    
    SplashHandler(SplashActivity activity)
    {
        this.activity = activity;
    }
    
    public void handleMessage(android.os.Message msg)
    {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
