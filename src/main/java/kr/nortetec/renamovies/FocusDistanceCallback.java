package kr.nortetec.renamovies;

import android.hardware.Camera;

import net.cyritra.libs.Logger;

class FocusDistanceCallback implements Camera.AutoFocusCallback {
    final RecordActivity_ItoV4 activity;

    FocusDistanceCallback(RecordActivity_ItoV4 activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Message 1 is signalled either way, so the shutter comes back after a failed focus too;
        // only a successful focus cancels autofocus. The distances are logged either way.
        activity.focusDoneHandler.sendEmptyMessage(1);
        if (success) {
            activity.camera.cancelAutoFocus();
        }

        // getFocusDistances needs an array of at least three entries: near, optimal and far.
        float[] distances = new float[3];
        camera.getParameters().getFocusDistances(distances);
        Logger.debug("RecordActivity_ItoV4", "Optimal Focus Distance(meters): " + distances[Camera.Parameters.FOCUS_DISTANCE_OPTIMAL_INDEX]);
    }
}
