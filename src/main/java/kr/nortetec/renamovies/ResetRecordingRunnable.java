/*
 * Releases the preview and camera, resets zoom, flash, the exposure range and the focus mode to
 * their defaults, then calls resetWorker.
 */
package kr.nortetec.renamovies;

class ResetRecordingRunnable implements Runnable {
    final RecordActivity_ItoV4 activity;

    ResetRecordingRunnable(RecordActivity_ItoV4 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.releasePreview();
        activity.releaseCamera();
        // Zoom 1 selects the first ratio, because ZoomSeekBarListener reads zoomRatios[currentZoom
        // - 1]; a focus index of -1 means no mode is selected.
        RecordActivity_ItoV4.currentZoom = 1;
        activity.maxZoomIndex = 0;
        RecordActivity_ItoV4.flashOn = false;
        RecordActivity_ItoV4.exposureCompensation = 0;
        RecordActivity_ItoV4.maxExposureCompensation = 0;
        RecordActivity_ItoV4.minExposureCompensation = 0;
        RecordActivity_ItoV4.focusModeIndex = -1;
        activity.resetWorker();
    }
};
