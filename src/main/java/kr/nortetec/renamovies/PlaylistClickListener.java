/*
 * Click handler that stops all playback, then calls openSetEnding only when the selected record's
 * summed clip duration is above zero.
 */
package kr.nortetec.renamovies;

import android.view.View;

class PlaylistClickListener
implements View.OnClickListener {
    final VideoActivity activity;

    PlaylistClickListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.stopAllPlayback();
        if (MediaLibrary.getInstance().selected.getTotalCount() > 0) {
            MainActivity.instance.openSetEnding();
        }
    }
}
