/*
 * Releases the preview and then the camera before resetWorker, leaving the static zoom, flash and
 * exposure settings untouched.
 */
package kr.nortetec.renamovies;

class ResetStateRunner implements Runnable {
    final RecordActivity_ItoV4 activity;

    ResetStateRunner(RecordActivity_ItoV4 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.releasePreview();
        activity.releaseCamera();
        activity.resetWorker();
    }
};
