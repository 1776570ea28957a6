package kr.nortetec.renamovies;

/**
 * One recorded clip: its frames are tempvid/<folder>/img%05d.jpg (0 to frameCount - 1), with an
 * optional snd.wav beside them.
 */
public class VideoItem
{
	public String folder;
	public int frameCount;
	public int duration;
	public int durationMs;
	public int aspectMode;
	public boolean mirrored;
	public int rotation;
	
	/**
	 * duration is the clip length in whole seconds, durationMs the recorded length in
	 * milliseconds; rotation is in degrees.
	 */
	public VideoItem(String folder, int frameCount, int duration, int durationMs, int aspectMode, boolean mirrored, int rotation)
	{
		this.folder = folder;
		this.frameCount = frameCount;
		this.duration = duration;
		this.durationMs = durationMs;
		this.aspectMode = aspectMode;
		this.mirrored = mirrored;
		this.rotation = rotation;
	}
}
