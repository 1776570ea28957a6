package kr.nortetec.renamovies;

import android.hardware.Camera;

class FocusCancelCallback implements Camera.AutoFocusCallback {
    final FocusLongClickListener2 owner;

    FocusCancelCallback(FocusLongClickListener2 focusLongClickListener2) {
        this.owner = focusLongClickListener2;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {

        // This signals the focus-done handler and cancels autofocus whether or not focusing succeeded.
        owner.activity.focusDoneHandler.sendEmptyMessage(1);

        owner.activity.camera.cancelAutoFocus();
    }
}
