/*
 * Runnable that sets markerShown and gives markerView an alpha of 255, the opaque end of the 0 to
 * 255 range.
 */
package kr.nortetec.renamovies;

class FadeInTask
implements Runnable {
    final VideoActivity activity;

    FadeInTask(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void run() {
        this.activity.markerShown = true;
        this.activity.markerView.setAlpha(255);
    }
}
