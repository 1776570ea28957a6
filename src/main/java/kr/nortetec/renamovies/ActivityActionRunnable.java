/*
 * Runnable whose run step calls refreshView on the VideoActivity it was built with.
 */
package kr.nortetec.renamovies;

class ActivityActionRunnable
implements Runnable {
    final VideoActivity activity;

    ActivityActionRunnable(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void run() {
        this.activity.refreshView();
    }
}
