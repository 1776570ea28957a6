/*
 * Click handler that stops all playback, then calls showSaveOptions when the selected record has
 * at least one clip, or otherwise shows a long toast with the noVideosSelected string.
 */
package kr.nortetec.renamovies;

import android.view.View;
import android.widget.Toast;

class StartPlaybackListener
implements View.OnClickListener {
    final VideoActivity activity;

    StartPlaybackListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.stopAllPlayback();
        if (MediaLibrary.getInstance().selected.items.size() > 0) {
            this.activity.showSaveOptions();
        } else {
            Toast.makeText(VideoActivity.instance, this.activity.getString(R.string.noVideosSelected), Toast.LENGTH_LONG).show();
        }
    }
}
