/*
 * Background thread that shuts down the encoding executor, waits up to maxMovieSeconds for its
 * queued work, then notifies encodingDoneHandler.
 */
package kr.nortetec.renamovies;

import java.util.concurrent.TimeUnit;

import net.cyritra.libs.Logger;

class PrimaryExecutorShutdownThread extends Thread {
    final RecordActivity_ItoV4 activity;

    PrimaryExecutorShutdownThread(RecordActivity_ItoV4 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any exception, including an interrupted wait, is swallowed so that the notification
        // below is still sent.
        try {
            Logger.debug("RecordActivity_ItoV4", "releaseSaveVideoExecuters thread create");

            if (activity.encodingExecutor != null) {
                activity.encodingExecutor.shutdown();

                // The wait runs on this thread rather than the UI thread because awaitTermination
                // blocks.
                if (activity.encodingExecutor.isTerminated() == false) {
                    activity.encodingExecutor.awaitTermination(activity.maxMovieSeconds, TimeUnit.SECONDS);
                }
            }
        } catch (Exception e) {
        }

        activity.encodingDoneHandler.sendEmptyMessage(0);
    }
}
