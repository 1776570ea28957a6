/*
 * Click handler that swaps the details panel for the trim controls, only when the activity's
 * soundEditable flag is set.
 */
package kr.nortetec.renamovies;

import android.view.View;

class EditModeListener
implements View.OnClickListener {
    final VideoActivity activity;

    EditModeListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.soundEditable) {
            this.activity.followPlayback = true;
            this.activity.detailsLayout.setVisibility(View.INVISIBLE);
            this.activity.controlsLayout.setVisibility(View.VISIBLE);
            // Starts the 100 ms update loop; ProgressUpdateTask reposts updateRunnable only while
            // followPlayback is true, which is why that flag is set above.
            this.activity.uiHandler.postDelayed(this.activity.updateRunnable, 100L);
        }
    }
}
