package kr.nortetec.renamovies;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

class RotationListener extends OrientationEventListener {
    final RecordActivity_ItoV4 activity;

    RotationListener(RecordActivity_ItoV4 activity, Context context, int rate) {
        super(context, rate);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // From portrait, this reacts only at 60-120 or 240-300 degrees. From landscape, it reacts
        // only at 210 or below or 330 or above. From reverse landscape, it reacts only at 30 or
        // below or 150 or above. Any other orientation always reacts. The unknown orientation
        // (-1, lying flat) never reacts.
        if (orientation != ORIENTATION_UNKNOWN && (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? orientation <= 300 && orientation >= 60 && (orientation <= 120 || orientation >= 240) : activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? orientation <= 210 || orientation >= 330 : activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || orientation <= 30 || orientation >= 150)) {
            // Maps the angle to an orientation: 225-315 is landscape, 136-224 is portrait and
            // 45-135 is reverse landscape. Anything else is portrait. For example, 270 gives
            // landscape.
            if (orientation <= 315 && orientation >= 45) {
                if (orientation <= 315 && orientation >= 225) {
                    if (activity.sensorOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        activity.sensorOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    }
                } else if (orientation < 225 && orientation > 135) {
                    if (activity.sensorOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        activity.sensorOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    }
                } else if (activity.sensorOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    activity.sensorOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
            } else if (activity.sensorOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.sensorOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }

            if (activity.requestedOrientation != activity.sensorOrientation) {
                // The new orientation is applied only when the UI is ready, nothing is recording
                // and no progress dialog exists. Otherwise it waits in sensorOrientation.
                if (activity.uiReady && !activity.recording && activity.progressDialog == null) {
                    activity.requestedOrientation = activity.sensorOrientation;
                    activity.setRequestedOrientation(activity.requestedOrientation);
                }
            }
        }
    }
};
