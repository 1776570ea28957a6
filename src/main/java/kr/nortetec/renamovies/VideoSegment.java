package kr.nortetec.renamovies;

/**
 * A clip that has just been recorded, handed from the last frame's save to SaveVideoRunnable.
 */
class VideoSegment
{
	final RecordActivity_ItoV4 activity;
	final int segmentCount;
	final String recordingTimestamp;
	final String recordingDir;
	/** Number of frames written. */
	final int frameCount;
	/** Clip length in whole seconds. */
	final int duration;
	/** Recorded length in seconds. */
	final float lengthSeconds;
	final int aspectMode;
	/** Whether the frames are mirrored. */
	final boolean mirrored;
	/** Rotation of the frames in degrees. */
	final int rotation;
	
	VideoSegment(RecordActivity_ItoV4 activity, int segmentCount, String recordingTimestamp, String recordingDir, int imageCount, int seconds, float lengthSeconds, int aspectMode, boolean mirror, int rotation)
	{
		this.activity = activity;
		this.segmentCount = segmentCount;
		this.recordingTimestamp = recordingTimestamp;
		this.recordingDir = recordingDir;
		this.frameCount = imageCount;
		this.duration = seconds;
		this.lengthSeconds = lengthSeconds;
		this.aspectMode = aspectMode;
		this.mirrored = mirror;
		this.rotation = rotation;
	}
}
