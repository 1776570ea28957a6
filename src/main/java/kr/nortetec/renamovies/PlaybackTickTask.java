/*
 * Periodic tick that, while isPlaying holds, calls loadFrame as long as frameIndex is below the
 * current video's frameCount, then clears isPlaying and sends message 0 to updateHandler.
 */
package kr.nortetec.renamovies;

class PlaybackTickTask
implements Runnable {
    final VideoActivity activity;

    PlaybackTickTask(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void run() {
        if (this.activity.isPlaying) {
            if (this.activity.frameIndex < this.activity.currentVideo.frameCount) {
                this.activity.loadFrame();
            } else {
                this.activity.isPlaying = false;
                this.activity.updateHandler.sendEmptyMessage(0);
            }
        }
    }
}
