/*
 * Background thread whose only work is calling SplashActivity.waitAndNavigate, which keeps that
 * call off the UI thread.
 */
package kr.nortetec.renamovies;

class SplashThread extends Thread
{
    final SplashActivity activity;
    
    SplashThread(SplashActivity activity)
    {
        this.activity = activity;
    }
    
    public void run()
    {
        activity.waitAndNavigate();
    }
}
