package kr.nortetec.renamovies;

import android.hardware.Camera;

import net.cyritra.libs.Logger;

class FocusDistanceCallback implements Camera.AutoFocusCallback {
    final RecordActivity_ItoV4 activity;

    FocusDistanceCallback(RecordActivity_ItoV4 activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean b, Camera camera) {
        // Only a successful focus signals message 1 and cancels autofocus. The distances are
        // logged either way.
        if (b) {
            activity.cameraHandler.sendEmptyMessage(1);
            activity.camera.cancelAutoFocus();
        }

        // getFocusDistances needs an array of at least three entries: near, optimal and far.
        float[] distances = new float[3];
        camera.getParameters().getFocusDistances(distances);
        Logger.debug("RecordActivity_ItoV4", "Optimal Focus Distance(meters): " + distances[Camera.Parameters.FOCUS_DISTANCE_OPTIMAL_INDEX]);
    }
}
