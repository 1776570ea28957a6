package kr.nortetec.renamovies;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * 화면 방향 감지 리스너
 */
class RecordOrientationListener extends OrientationEventListener {
	
	final RecordActivity_ItoV4 activity;

	RecordOrientationListener(RecordActivity_ItoV4 activity, Context context, int rate) {
		super(context, rate);
		this.activity = activity;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		// 현재 세로이면 가로에 가까운 각도에서만, 가로이면 세로에 가까운 각도에서만 방향을 갱신한다
		boolean orientationCheck;
		// Angles near the boundary are ignored so the orientation does not flip back and forth.
		// While portrait, only 60–120 and 240–300 count. While landscape, only 0–30, 150–210 and
		// 330–359 count. The unknown orientation (-1, lying flat) never counts.
		if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			orientationCheck = orientation <= 300 && orientation >= 60 && (orientation <= 120 || orientation >= 240);
		} else if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			orientationCheck = (orientation <= 210 || orientation >= 330) && (orientation <= 30 || orientation >= 150);
		} else {
			orientationCheck = true;
		}
		if (!orientationCheck || orientation == ORIENTATION_UNKNOWN) {
			return;
		}
		
		// 225–315 and 45–135 map to landscape, 136–224 maps to portrait, and anything below 45 or
		// above 315 maps to portrait.
		if(orientation <= 315 && orientation >= 45){
			if (orientation <= 315 && orientation >= 225) {
				// 가로
				if (activity.sensorOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					activity.sensorOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				}
			} else {
				if ((orientation < 225 && orientation > 135)) {
					// 세로
					if (activity.sensorOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
						activity.sensorOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
					}
				} else {
					// 가로
					if (activity.sensorOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
						activity.sensorOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
					}
				}
			}
		} else {
			// 세로
			if (activity.sensorOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				activity.sensorOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			}
		}
		// The screen is rotated only when the camera is ready, nothing is recording and no frame
		// executor is still saving frames.
		if (activity.requestedOrientation != activity.sensorOrientation && activity.uiReady && !activity.recording && activity.encodingExecutor == null) {
			activity.requestedOrientation = activity.sensorOrientation;
			activity.setRequestedOrientation(activity.requestedOrientation);
		}
    }
}
