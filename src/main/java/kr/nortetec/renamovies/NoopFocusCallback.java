/*
 * Autofocus callback that ignores the result, for autofocus calls whose outcome needs no
 * follow-up.
 */
package kr.nortetec.renamovies;

import android.hardware.Camera;

class NoopFocusCallback implements Camera.AutoFocusCallback {
    final RecordActivity_ItoV4 activity;

    NoopFocusCallback(RecordActivity_ItoV4 activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }
}
