/*
 * Lets an autofocus request be started without reacting to its result; both the success flag and
 * the camera are ignored.
 */
package kr.nortetec.renamovies;

import android.hardware.Camera;

/**
 * Autofocus callback that does nothing.
 */
class EmptyFocusCallback2 implements Camera.AutoFocusCallback {
    final RecordActivity_ItoV4 activity;

    EmptyFocusCallback2(RecordActivity_ItoV4 activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {

    }
}
