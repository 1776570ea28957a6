package kr.nortetec.renamovies;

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
            Toast.makeText(VideoActivity.instance, this.activity.getString(R.string.maxLengthReached), Toast.LENGTH_LONG).show();
        }
    }
}
