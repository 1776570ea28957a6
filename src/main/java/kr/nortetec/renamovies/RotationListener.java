package kr.nortetec.renamovies;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

class RotationListener extends OrientationEventListener {
    final RecordActivity_ItoV4 activity;

    RotationListener(RecordActivity_ItoV4 activity, Context context, int event) {
        super(context, event);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int i) {
        // From portrait, this reacts only at 60-120 or 240-300 degrees. From landscape, it reacts
        // only at 210 or below or 330 or above. From reverse landscape, it reacts only at 30 or
        // below or 150 or above. Any other orientation always reacts. The unknown orientation
        // (-1, lying flat) never reacts.
        if (i != ORIENTATION_UNKNOWN && (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? i <= 300 && i >= 60 && (i <= 120 || i >= 240) : activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? i <= 210 || i >= 330 : activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || i <= 30 || i >= 150)) {
            // Maps the angle to an orientation: 225-315 is landscape, 136-224 is portrait and
            // 45-135 is reverse landscape. Anything else is portrait. For example, 270 gives
            // landscape.
            if (i <= 315 && i >= 45) {
                if (i <= 315 && i >= 225) {
                    if (activity.initialOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        activity.initialOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    }
                } else if (i < 225 && i > 135) {
                    if (activity.initialOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        activity.initialOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    }
                } else if (activity.initialOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    activity.initialOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
            } else if (activity.initialOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.initialOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }

            if (activity.requestedOrientation != activity.initialOrientation) {
                // The new orientation is applied only when the UI is ready, nothing is recording
                // and no progress dialog exists. Otherwise it waits in initialOrientation.
                if (activity.uiReady && !activity.recording && activity.progressDialog == null) {
                    activity.requestedOrientation = activity.initialOrientation;
                    activity.setRequestedOrientation(activity.requestedOrientation);
                }
            }
        }
    }
};
