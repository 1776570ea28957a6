package kr.nortetec.renamovies;

import java.util.concurrent.TimeUnit;

import net.cyritra.libs.Logger;

/**
 * Runs off the UI thread because awaitTermination blocks, waiting up to maxMovieSeconds for queued
 * clip saves (thumbnail and database row).
 */
class SecondaryExecutorShutdownThread extends Thread {
    final RecordActivity_ItoV4 activity;

    SecondaryExecutorShutdownThread(RecordActivity_ItoV4 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Logger.debug("RecordActivity_ItoV4", "releaseSaveVideoExecuters thread create");

            if (activity.saveVideoExecutor != null) {
                activity.saveVideoExecutor.shutdown();

                if (activity.saveVideoExecutor.isTerminated() == false) {
                    activity.saveVideoExecutor.awaitTermination(activity.maxMovieSeconds, TimeUnit.SECONDS);
                }
            }
        } catch (Exception e) {
        }

        // This is also sent after an exception or a timeout, so the saving-done handler is
        // notified either way.
        activity.savingDoneHandler.sendEmptyMessage(0);
    }
};
