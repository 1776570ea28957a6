package kr.nortetec.renamovies;

import android.graphics.YuvImage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

import net.cyritra.libs.Logger;

/**
 * Writes one frame as JPEG on the encoding executor. When it carries the final segment, it then
 * queues the clip's save (SaveVideoRunnable).
 */
class SaveImageRunnable implements Runnable {

	SaveImageRunnable(RecordActivity_ItoV4 activity, PendingImage image, VideoSegment segment) {
		this.activity = activity;
		this.image = image;
		this.segment = segment;	
	}

	@Override
	public void run() {
		try {
			Logger.debug("RecordActivity_ItoV4", "SaveImageRunner");
			File file = new File(image.path);

			FileOutputStream output = new FileOutputStream(file);
			BufferedOutputStream buffered = new BufferedOutputStream(output);

			try {
				// Only the previewRect area of the frame is compressed.
				image.image.compressToJpeg(activity.previewRect, image.quality, buffered);
				buffered.flush();
				buffered.close();
			} finally {
				// A failed write still releases the file.
				output.close();
			}
			
			new WeakReference<YuvImage>(image.image);
			// Drops the frame buffer so it can be collected while this task is still referenced.
			image.image = null;
			image = null;
			Logger.debug("RecordActivity_ItoV4", "SaveImageRunner finished");
		} catch(Throwable e) {
			e.printStackTrace();	
		}
		
		// Outside the try, so the segment is handed on even if saving the image failed.
		if( segment != null ) {
			activity.saveVideoExecutor.submit(new SaveVideoRunnable(activity, segment));
		}
	}

	final RecordActivity_ItoV4 activity;
	PendingImage image;
	VideoSegment segment;
}
