/*
 * Fixed-rate frame tick scheduled by VideoPreparedListener2 that reaches the activity through it;
 * it calls loadFrame while frameIndex is below frameCount, then clears isPlaying and messages
 * updateHandler.
 */
package kr.nortetec.renamovies;

class ProgressTickTask
implements Runnable {
    final VideoPreparedListener2 outer;

    ProgressTickTask(VideoPreparedListener2 videoPreparedListener2) {
        this.outer = videoPreparedListener2;
    }

    @Override
    public void run() {
        if (this.outer.activity.isPlaying) {
            if (this.outer.activity.frameIndex < this.outer.activity.currentVideo.frameCount) {
                this.outer.activity.loadFrame();
            } else {
                this.outer.activity.isPlaying = false;
                this.outer.activity.updateHandler.sendEmptyMessage(0);
            }
        }
    }
}
