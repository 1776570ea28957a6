/*
 * Shows the camera preview and, while recording, turns preview frames into JPEG save jobs.
 * surfaceChanged restarts the preview and registers onPreviewFrame. Each accepted NV21 frame
 * advances the progress wheel and is submitted to encodingExecutor as a SaveImageRunnable. The
 * frame reaching videoSeconds ends recording, carries a VideoSegment and signals recordEndHandler.
 * Single-finger taps made while not recording call focusAt.
 */
package kr.nortetec.renamovies;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import net.cyritra.libs.Logger;

class CameraPreview2 extends SurfaceView implements Camera.PreviewCallback, SurfaceHolder.Callback {
	public CameraPreview2(RecordActivity_ItoV4 activity, Context context, Camera camera) {
		super(context);
		this.activity = activity;

		this.camera = camera;

		// install surface holder
		holder = getHolder();
		holder.addCallback(this);
		// Camera preview needs push buffers on older Android versions; later versions set the type
		// themselves.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		previewing = false;
	}

	// clean up as much as possible
	public void release() {
		// The holder callback is removed only when a camera was supplied.
		if( camera != null ) {
			camera.setPreviewCallback(null);
			holder.removeCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera)
	{
		// only handle frames while recording and when no other frame is being processed
		if( activity.recordingStarted
			&& activity.recording
			&& activity.cameraPreview != null
			&& !processingFrame ) {

			// Frames that arrive before this is cleared at the end are skipped.
			processingFrame = true;

			if( activity.cameraParams.getPreviewFormat() == ImageFormat.NV21
				&& activity.encodingExecutor != null ) {				

				long totalRecordTimeMS = RecordActivity_ItoV4.videoSeconds * 1000;
				long recordTime = System.currentTimeMillis() - activity.recordStartTime;
				
				int ticks = 0;
				if( recordTime == 0 ) {
					ticks = 0;
				} else {
					// Maps elapsed time onto a 0 to 360 wheel. With videoSeconds 3, 1500 ms
					// elapsed gives 360*1500/3000 = 180; the clamp below caps later frames at 360.
					ticks = (int)((360.0 * recordTime) / totalRecordTimeMS);
				}
				if( ticks > 360 ) {
					ticks = 360;
				}
				activity.progressWheel.setProgress(ticks);
				
				boolean lastFrame = false;				
				try {
					// create image object so we can save on another thread
					YuvImage image = new YuvImage(
                        data,
                        ImageFormat.NV21,
                        activity.previewWidth,
                        activity.previewHeight,
                        null);

					if( image != null ) {							
						// The name comes from frameCounter, so frame 7 becomes img00007.jpg;
						// SaveVideoRunnable later reads img00000.jpg as the first frame. 90 is the
						// JPEG quality.
						PendingImage pendingImg = new PendingImage(
								activity,
								activity.recordingDir + "/" + String.format("img%05d.jpg", activity.frameCounter),
								image,
								90
						);						

						VideoSegment segment = null;
						// The frame that reaches the limit stops recording and carries the
						// segment. frameCounter is not advanced for it: it is the last index,
						// so the segment gets frameCounter + 1 images.
						if( recordTime >= totalRecordTimeMS ) {
							lastFrame = true;
							activity.recordingStarted = false;
						
							// Actual elapsed time is stored, but the total grows by the nominal
							// length: 3040 ms gives clipLengthSeconds 3.04, while recordedSeconds
							// grows by 3 when videoSeconds is 3.
							activity.clipLengthSeconds = 1.f * (System.currentTimeMillis() - activity.recordStartTime) / 1000.f;
							activity.recordedSeconds += RecordActivity_ItoV4.videoSeconds;
							
							// Mirroring is flagged only for a camera id other than 0 while
							// Settings2.frontCameraMirror is on.
							segment = new VideoSegment(
								activity,
								activity.segmentCount + 1,
								activity.recordingTimestamp,
								activity.recordingDir,
								activity.frameCounter + 1,
								RecordActivity_ItoV4.videoSeconds,
								activity.clipLengthSeconds,
								activity.cameraMode,
								activity.cameraId != 0 && Settings2.frontCameraMirror,
								activity.pictureOrientation
							);
						} else {
							++activity.frameCounter;					
						}						
						// Only the final frame's job carries a segment, so the clip is queued for
						// saving after that frame's JPEG write.
						activity.encodingExecutor.submit(new SaveImageRunnable(activity, pendingImg, segment));
					}					
				} catch(Exception e) {
					e.printStackTrace();
				}
				
				if( lastFrame ) {									
					activity.recordEndHandler.sendEmptyMessage(1);
				}					
			} else {
				Logger.error("RecordActivity_ItoV4", "onPreviewFrame error : NOT THE RIGHT FORMAT");
			}
			processingFrame = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {	

		// ignore events if we ever had two fingers on the screen during this touch sequence 
		if( event.getPointerCount() != 1 ) {
			touching = true;
		} else if( event.getAction() == MotionEvent.ACTION_UP ) {			
			// A tap focuses only if no second finger has appeared since the last single-finger
			// down and nothing is recording.
			if( !touching && !activity.recording ) {
				if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ) {
					float x = event.getX();
					float y = event.getY();
					
					activity.focusAt(x, y);
				}
			}
		} else if( (event.getAction() == MotionEvent.ACTION_DOWN) && (event.getPointerCount() == 1) ) {			
			touching = false;
		}

		// Consuming every event keeps the rest of the gesture, including ACTION_UP, coming to this
		// view.
		return true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		Logger.debug("RecordActivity_ItoV4", "surfaceChanged");

		// make sure the surface has been created and the camera is valid
		if( this.holder.getSurface() == null || camera == null ) {
			return;
		}

		// A running preview is stopped before the display and callback are set again.
		if( previewing ){
			try { 
				camera.stopPreview(); 
			} catch (Exception e){
				Logger.error("RecordActivity_ItoV4", "surfaceChanged Exception : " + e.getMessage());
			}
		}

		try {
			camera.setPreviewDisplay(this.holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
            previewing = true;
		} catch (Exception e) {
			Logger.error("RecordActivity_ItoV4", "surfaceChanged Exception : " + e.getMessage());
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Logger.debug("RecordActivity_ItoV4", "surfaceCreated");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.debug("RecordActivity_ItoV4", "surfaceDestroyed");		

		if( camera != null ) {			
			try {
				camera.setPreviewDisplay(null);
				camera.stopPreview();
				// Cleared so the next surfaceChanged skips stopping a preview that is not running.
				previewing = false;
			} catch (Exception e) {
				Logger.error("RecordActivity_ItoV4", "surfaceDestroyed Exception : " + e.getMessage());
			}
		}
	}
	
	final RecordActivity_ItoV4 activity;
	private Camera camera;
	private SurfaceHolder holder;
	boolean previewing = false;
	boolean touching = false;
	
	private boolean processingFrame = false;
}
