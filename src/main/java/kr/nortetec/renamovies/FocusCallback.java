/*
 * Auto-focus callback for FocusLongClickListener; it stores the listener, but onAutoFocus uses
 * neither it nor the result.
 */
package kr.nortetec.renamovies;

import android.hardware.Camera;

class FocusCallback implements Camera.AutoFocusCallback {
	
	final FocusLongClickListener listener;

	FocusCallback(FocusLongClickListener listener) {
	    this.listener = listener;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
	    // 포커스 결과는 사용하지 않는다
	}
}
