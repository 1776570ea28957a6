/*
 * Task that writes one frame as a JPEG file: it crops to the activity's previewRect, compresses at
 * the frame's quality and writes to the frame's path.
 */
package kr.nortetec.renamovies;

import android.graphics.Rect;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

import net.cyritra.libs.Logger;

class SaveImageRunner implements Runnable {
    /**
     * This is set to null after a successful save, so the runner no longer holds the frame.
     */
    FrameData params;
    final RecordActivity_ItoV4 activity;

    SaveImageRunner(RecordActivity_ItoV4 activity, FrameData frameData) {
        this.activity = activity;
        this.params = frameData;
    }

    @Override
    public void run() {
        try {
            Logger.debug("RecordActivity_ItoV2", "SaveImageRunner");
            File outputFile = new File(params.path);
            FileOutputStream outputFileStream = new FileOutputStream(outputFile);
            BufferedOutputStream outputStream = new BufferedOutputStream(outputFileStream);
            // The buffered stream is flushed and closed before the finally block closes the
            // underlying file stream.
            try {
                Rect rect = activity.previewRect;
                params.image.compressToJpeg(rect, params.quality, outputStream);
                outputStream.flush();
                outputStream.close();
            } finally {
                // A failed write still releases the file.
                outputFileStream.close();
            }
            new WeakReference<>(params.image);
            params = null;
            Logger.debug("RecordActivity_ItoV2", "SaveImageRunner finished");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
