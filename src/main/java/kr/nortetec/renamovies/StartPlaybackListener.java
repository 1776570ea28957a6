package kr.nortetec.renamovies;

import android.content.Context;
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
        // This checks the item count, not the total duration, so items with zero duration still
        // pass.
        if (MediaLibrary.getInstance().selected.items.size() > 0) {
            this.activity.showSaveOptions();
        } else {
            Toast.makeText((Context)VideoActivity.instance, (CharSequence)this.activity.getString(R.string.noVideosSelected), (int)1).show();
        }
    }
}
