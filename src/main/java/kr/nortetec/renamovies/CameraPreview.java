/*
 * Shows the camera preview on a SurfaceView and, while recording, turns each NV21 preview frame
 * into a FrameData. Each FrameData goes to the activity's encodingExecutor as a SaveImageRunner.
 * The surface callbacks drive the preview: surfaceChanged restarts it and registers this view as
 * the preview callback, and surfaceDestroyed stops it. releaseCamera detaches both callbacks.
 * previewRunning records whether stopPreview is needed before the next restart.
 */
package kr.nortetec.renamovies;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import net.cyritra.libs.Logger;

/**
 * 카메라 프리뷰 표시용뷰
 */
class CameraPreview extends SurfaceView implements Camera.PreviewCallback, SurfaceHolder.Callback {
	
	final RecordActivity_ItoV4 activity;
	
	// 바쁨/프레임
    private boolean frameBusy = false;
    // 카메라
	private Camera camera;
	// 서피스 홀더
	private SurfaceHolder holder;
	// 프리뷰 실행 여부
	boolean previewRunning = false;

	public CameraPreview(RecordActivity_ItoV4 activity, Context context, Camera camera) {
		super(context);
		this.activity = activity;
		this.camera = camera;
		this.holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        previewRunning = false;
	}

    /**
     * Only the preview callback and this view's surface callback are removed; the camera is
     * neither stopped nor released here.
     */
    public void releaseCamera() {
        if (camera != null) {
			camera.setPreviewCallback(null);
			holder.removeCallback(this);
		}
    }
    
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
		// Frames are taken only once ProgressThread has set recordingStarted and while recording
		// stays on. frameBusy skips a frame that arrives while the previous one is still being
		// handed off.
		if (activity.recordingStarted && activity.recording && activity.cameraPreview != null && !frameBusy) {
			frameBusy = true;
			// NV21 프레임을 JPEG 파일로 저장한다
			if (activity.cameraParams.getPreviewFormat() == ImageFormat.NV21 && activity.encodingExecutor != null) {
			   try {
				    YuvImage yuv = new YuvImage(data, ImageFormat.NV21, activity.previewWidth, activity.previewHeight, null);
					// The path is built from the current frameCounter, e.g. counter 7 gives
					// recordingDir/img00007.jpg, with JPEG quality 90 carried in FrameData.
					FrameData frame = new FrameData(
							activity,
							activity.recordingDir + "/" + String.format("img%05d.jpg", activity.frameCounter), 
							yuv, 90); // 퀄리티90%
					// JPEG 변환은 스레드에서 처리한다
					activity.encodingExecutor.submit(new SaveImageRunner(activity, frame));
					// frameCounter advances only after a successful submit, so file names stay
					// consecutive: img00000.jpg, img00001.jpg.
					++activity.frameCounter;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Logger.error("RecordActivity_ItoV2", "onPreviewFrame error : NOT THE RIGHT FORMAT");
			}
			// This is reached after a caught exception and after a wrong format alike, so the next
			// frame is not skipped.
			frameBusy = false;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Logger.debug("RecordActivity_ItoV2", "surfaceChanged");
		// A callback can arrive with no surface; returning here leaves previewRunning unchanged.
		if (this.holder.getSurface() == null) {
			return;
		}

		if (camera == null) {
			return;
		}

		// A running preview is stopped before the display is reattached, and any error from
		// stopPreview is ignored.
		if (previewRunning) {
			try {
				camera.stopPreview();
			} catch (Exception e) {
				// ignore
			}
		}
		// 프리뷰를 시작한다
		try {
			camera.setPreviewDisplay(this.holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
            // Set only when startPreview returns without throwing; a failed restart leaves the
            // previous value in place.
            previewRunning = true;
		} catch (Exception e) {
			Logger.error("RecordActivity_ItoV2", "surfaceChanged error : " + e.getMessage());
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Logger.debug("RecordActivity_ItoV2", "surfaceCreated");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.debug("RecordActivity_ItoV2", "surfaceDestroyed");
		// 프리뷰를 중지한다
		if (camera != null) {
			try {
				// The display is detached before stopPreview; if either call throws,
				// previewRunning keeps its old value.
				camera.setPreviewDisplay(null);
				camera.stopPreview();
                previewRunning = false;
			} catch (Exception e) {
				// ignore
			}
		}
	}
}
