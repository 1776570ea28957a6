/*
 * Runs on the thread that built it. When the open succeeded and applyCameraParameters returns
 * true, it lays out the preview, and it marks the UI ready either way.
 */
package kr.nortetec.renamovies;

import android.os.Handler;
import android.os.Message;

import net.cyritra.libs.MediaUtils;

class CameraMessageHandler2 extends Handler {

	CameraMessageHandler2(CameraHandlerThread2 thread) {
		this.thread = thread;
	}	

	@Override
	public void handleMessage(Message msg) {
		if( MediaUtils.isOne(msg.what) && thread.activity.applyCameraParameters() ) {	
			thread.activity.layoutPreview();				
		}
		thread.activity.uiReady = true;
	}
	
	final CameraHandlerThread2 thread;	
}
