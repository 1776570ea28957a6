/*
 * Click handler that ignores the clicked view and calls openSetAudio on the shared MainActivity
 * instance.
 */
package kr.nortetec.renamovies;

import android.view.View;

class MainHideListener
implements View.OnClickListener {
    final VideoActivity activity;

    MainHideListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.instance.openSetAudio();
    }
}
