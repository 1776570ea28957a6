/*
 * Auto-focus callback that ignores the result; it keeps the activity reference but never reads it.
 */
package kr.nortetec.renamovies;

import android.hardware.Camera;

class EmptyFocusCallback implements Camera.AutoFocusCallback {
	
	final RecordActivity_ItoV4 activity;

	EmptyFocusCallback(RecordActivity_ItoV4 activity) {
	    this.activity = activity;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
	    // 포커스 결과는 사용하지 않는다
	}
}
