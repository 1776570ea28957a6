/*
 * Applies a colour filter to the activity's image on a background thread through the movie
 * service. It binds the service if needed and polls until connected, has the service write the
 * filtered image to a temporary PNG, and decodes that into the activity's filteredBitmap. It then
 * unbinds and sends message 0 to the activity handler, which is sent even when an earlier step
 * threw.
 */
package kr.nortetec.renamovies;

import kr.nortetec.renamovies.service.MovieServiceManager;

import net.cyritra.libs.Logger;
import net.cyritra.libs.MediaUtils;

class FilterApplyThread extends Thread {
	final FilterSampleActivity activity;
	private final ColorFilterSettings filterSetting;

	FilterApplyThread(FilterSampleActivity activity, ColorFilterSettings filterSetting) {
		super();
		this.activity = activity;
		this.filterSetting = filterSetting;
	}

	public void run() {
		try {
			if(!MovieServiceManager.getInstance().connected) {
				MovieServiceManager.getInstance().bindService(activity.getApplicationContext());

				// Polls every 100 ms with no timeout, so the thread waits as long as the
				// connection takes.
				while(!MovieServiceManager.getInstance().connected) {
					try {
						Thread.sleep(100);
					} catch(InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			String tempFilename = activity.buildTempPath("png");

			try {
				// A failure here is only logged; the decode below still runs against the temp
				// path.
				MovieServiceManager.getInstance().getService().applyFilter(activity.imagePath, tempFilename, this.filterSetting.toFilterString());

			} catch(Exception e) {
				e.printStackTrace();

				Logger.error("FilterSampleActivity", "setFilter addFilterStringToImage exception : " + e.getMessage());
			}

			activity.filteredBitmap = MediaUtils.decodeFile(tempFilename, false);

			MovieServiceManager.getInstance().unbindService();

			System.gc();
		} catch(Exception e) {
			e.printStackTrace();
		}

		activity.handler.sendEmptyMessage(0);
	}
}
