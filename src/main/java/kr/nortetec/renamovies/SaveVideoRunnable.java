package kr.nortetec.renamovies;

import kr.nortetec.renamovies.service.MovieServiceManager;
import net.cyritra.libs.Logger;

/**
 * Makes the clip's thumbnail from its first frame through the movie service, then records the
 * clip in the database and library.
 */
class SaveVideoRunnable implements Runnable {

	SaveVideoRunnable(RecordActivity_ItoV4 activity, VideoSegment seg) {
		this.activity = activity;
		segment = seg;
	}

	@Override
	public void run() {
		int copyId = segment.segmentCount;
		
		try {
			Logger.debug("RecordActivity_ItoV4", "SaveVideoRunner start");
			
			// Passes recordedSeconds as msg.what.
			activity.progressUpdateHandler.sendEmptyMessage(activity.recordedSeconds);
			
			// Binds if needed and polls every 100 ms until connected, blocking this executor
			// thread meanwhile.
			if( !MovieServiceManager.getInstance().connected ) {
				MovieServiceManager.getInstance().bindService(activity.getApplicationContext());
				while( !MovieServiceManager.getInstance().connected ) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			// Both sizes start from Settings2.quality: height uses the inverse mapping and width
			// the direct one.
			int thumbHeight = AspectRatios.applyInverseAspectRatio(segment.aspectMode, Settings2.quality);
			int thumbWidth = AspectRatios.applyAspectRatio(segment.aspectMode, Settings2.quality);	

			// first image
			int firstFrame = 0;

			String imagePath = segment.recordingDir + "/" + String.format("img%05d.jpg", firstFrame);

			String thumbPath = segment.recordingDir + "/" + String.format("thumb%05d.jpg", firstFrame);

			// The thumbnail is made from img00000.jpg and written beside it as
			// thumb00000.jpg.
			boolean result = MovieServiceManager.getInstance().getService().rescaleImage(imagePath, thumbPath, thumbWidth, thumbHeight, segment.mirrored, segment.rotation);
			MovieServiceManager.getInstance().unbindService();
														 
			if( result ) {								
				// Length is stored in milliseconds, e.g. 3 s becomes 3000.
				VideoItem movie = new VideoItem(segment.recordingTimestamp, segment.frameCount, segment.duration, 
					(int)(1000 * segment.lengthSeconds), segment.aspectMode, segment.mirrored, segment.rotation);

				// The movie joins the in-memory list only if the database insert succeeded.
				if( MovieDatabase.getInstance().createCacheVideo(MediaLibrary.getInstance().selected.name, movie) ) {
					MediaLibrary.getInstance().selected.items.add(movie);
					activity.segmentSavedHandler.sendEmptyMessage(segment.duration);
				}
			}	
		
		} catch(Exception e) {
			e.printStackTrace();
		}
	
		segment = null;
		Logger.debug("RecordActivity_ItoV4", "SaveVideoRunner finished");
		
		// Checked after every attempt, success or not; the back press fires only on an exact
		// match.
		if( MediaLibrary.getInstance().selected.items.size() == activity.maxMovieSeconds ) {
			activity.backPressHandler.sendEmptyMessage(0);
		}
	}

	final RecordActivity_ItoV4 activity;
	VideoSegment segment;
}
