/*
 * Runs off the UI thread after InfoHandler stops a recording. It closes encodingExecutor to new
 * frames and waits for queued saves. It binds MovieServiceManager if needed and asks the service
 * to rescale the first frame into a thumbnail sized from the quality setting. The thumbnail is
 * mirrored for a non-zero cameraId when frontCameraMirror is set.
 */
package kr.nortetec.renamovies;

import java.util.concurrent.TimeUnit;

import kr.nortetec.renamovies.service.MovieServiceManager;
import net.cyritra.libs.Logger;

/**
 * Waits for queued frame saves, then builds a thumbnail of the first frame. Sends 1 to
 * recordEndHandler on success and 0 on any failure.
 */
class SaveThread extends Thread {
	
	final InfoHandler infoHandler;

	SaveThread(InfoHandler infoHandler) {
		super();
		this.infoHandler = infoHandler;
	}

	@Override
	public void run() {
		// 비디오 정보를 저장한다
        try {
            Logger.debug("RecordActivity_ItoV2", "mInfoHandler thread create");
            // 프레임 처리기가 없으면 실패로 알린다
            if (infoHandler.activity.encodingExecutor == null) {
            	infoHandler.activity.recordEndHandler.sendEmptyMessage(0);
                return;
            }
            // After shutdown, no new frames are accepted while queued ones still run;
            // awaitTermination below waits for them.
            infoHandler.activity.encodingExecutor.shutdown();
            // 남은 프레임 처리를 60초까지 대기해서 완료되었으면 정보를 업데이트한다
            if (infoHandler.activity.encodingExecutor.isTerminated()
            		|| infoHandler.activity.encodingExecutor.awaitTermination(60, TimeUnit.SECONDS)) {
            	if (!MovieServiceManager.getInstance().connected) {
            		MovieServiceManager.getInstance().bindService(infoHandler.activity.getApplicationContext());
                    // Polls in 100 ms steps with no time limit until connected becomes true; an
                    // interrupt is printed and the loop goes on.
                    while (!MovieServiceManager.getInstance().connected) {
                    	// 서비스가 바인드 될 때 까지 대기한다
                    	try {
							Thread.sleep(100);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
                    }
                }
                int height = AspectRatios.applyInverseAspectRatio(infoHandler.activity.cameraMode, Settings2.quality);
                int width = AspectRatios.applyAspectRatio(infoHandler.activity.cameraMode, Settings2.quality);
                // The names follow CameraPreview's pattern at index 0: img00000.jpg is read and
                // thumb00000.jpg is written in recordingDir.
                String srcFile = infoHandler.activity.recordingDir + "/" + String.format("img%05d.jpg", 0);
                String dstFile = infoHandler.activity.recordingDir + "/" + String.format("thumb%05d.jpg", 0);
                
                boolean resized = MovieServiceManager.getInstance().getService().rescaleImage(
                		srcFile, dstFile, width, height, 
                		infoHandler.activity.cameraId != 0 && Settings2.frontCameraMirror,
                		infoHandler.activity.pictureOrientation);
                
                // Unbinding happens whether or not the rescale succeeded, but an exception from
                // rescaleImage jumps past it.
                MovieServiceManager.getInstance().unbindService();
                if (resized) {
                	infoHandler.activity.recordEndHandler.sendEmptyMessage(1);
                	return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when awaitTermination times out after 60 seconds, when rescaleImage returns
        // false, or after a caught exception.
        infoHandler.activity.recordEndHandler.sendEmptyMessage(0);
	}
}
