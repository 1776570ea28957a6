/*
 * Works the same as EmptyFocusCallback: the handler does nothing with the success flag or the
 * camera.
 */
package kr.nortetec.renamovies;

import android.hardware.Camera;

class EmptyFocusCallbackAlt implements Camera.AutoFocusCallback {
	
	final RecordActivity_ItoV4 activity;

	EmptyFocusCallbackAlt(RecordActivity_ItoV4 activity) {
	    this.activity = activity;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
			// 포커스 결과는 사용하지 않는다
	}
}
