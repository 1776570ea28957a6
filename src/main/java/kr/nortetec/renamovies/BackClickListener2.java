/*
 * Click listener that leaves the recording screen by handing every click to the activity's
 * back-press handling.
 */
package kr.nortetec.renamovies;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final RecordActivity_ItoV4 activity;

    BackClickListener2(RecordActivity_ItoV4 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
