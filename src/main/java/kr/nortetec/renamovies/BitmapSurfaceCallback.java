/*
 * Logs each surface lifecycle event (created, changed, destroyed) under the C_BitmapSurfaceView
 * tag and does nothing else; the format and size arguments are ignored.
 */
package kr.nortetec.renamovies;

import android.view.SurfaceHolder;

import net.cyritra.libs.Logger;

/**
 * BitmapSurfaceView surface callback
 */
class BitmapSurfaceCallback implements SurfaceHolder.Callback {
    /**
     * Kept from the constructor, but none of the three callbacks reads it.
     */
    final BitmapSurfaceView bitmapSurfaceView;

    BitmapSurfaceCallback(BitmapSurfaceView view) {
        this.bitmapSurfaceView = view;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.debug("C_BitmapSurfaceView", "SurfaceHolder surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.debug("C_BitmapSurfaceView", "SurfaceHolder surfaceCreated");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.debug("C_BitmapSurfaceView", "SurfaceHolder surfaceDestroyed");
    }
}
