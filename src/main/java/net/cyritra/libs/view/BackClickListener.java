/*
 * Click listener that routes every click to the viewer's own back handling, which releases the
 * image and closes it.
 */
package net.cyritra.libs.view;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ViewImageActivity activity;

    BackClickListener(ViewImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
