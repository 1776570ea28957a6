/*
 * Play/stop toggle: each click rewinds playlistIndex to 0 and stops all playback, and only when
 * nothing was playing does it then call prepareMusicPlayer.
 */
package kr.nortetec.renamovies;

import android.view.View;

class PlayToggleListener2
implements View.OnClickListener {
    final VideoActivity activity;

    PlayToggleListener2(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.playlistIndex = 0;
        if (this.activity.isPlaying) {
            this.activity.stopAllPlayback();
        } else {
            this.activity.stopAllPlayback();
            this.activity.prepareMusicPlayer();
        }
    }
}
