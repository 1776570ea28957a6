package kr.nortetec.renamovies;

import android.media.MediaPlayer;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Starts the clip's sound once it is prepared, and with it the frame clock, one frame every
 * frameMs milliseconds.
 */
class AudioPreparedListener implements MediaPlayer.OnPreparedListener
{
	final EditVideoListActivity activity;
	private final long frameMs;

	AudioPreparedListener(EditVideoListActivity activity, long frameMs)
	{
		this.activity = activity;
		this.frameMs = frameMs;
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		mp.start();
		activity.frameScheduler = Executors.newScheduledThreadPool(1);
		activity.frameScheduler.scheduleAtFixedRate(new FrameTask(activity), frameMs, frameMs, TimeUnit.MILLISECONDS);
	}
}
