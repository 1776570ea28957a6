package kr.nortetec.renamovies;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

class AddToListListener
implements View.OnClickListener {
    final VideoActivity activity;

    AddToListListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.stopAllPlayback();
        // Recording is allowed only while the summed duration is below maxMovieSeconds, which
        // applyResult sets to 24 or 60.
        if (MediaLibrary.getInstance().selected.getTotalCount() < this.activity.maxMovieSeconds) {
            MainActivity.instance.startRecord(this.activity.maxVideoSeconds, this.activity.maxMovieSeconds);
        } else {
            // An int value of 1 is Toast.LENGTH_LONG.
            Toast.makeText((Context)VideoActivity.instance, (CharSequence)this.activity.getString(R.string.maxLengthReached), (int)1).show();
        }
    }
}
