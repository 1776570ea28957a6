/*
 * Starts playback once a media player is prepared. For the activity's own player it first seeks to
 * the selected record's saved progress and refreshes the view if it is following playback.
 */
package kr.nortetec.renamovies;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener
{
	final VideoActivity activity;
	VideoPreparedListener(VideoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp)
	{
		if (mp == activity.player)
		{
			if (MediaLibrary.getInstance().selected.progress > 0)
			{
				// seekTo takes milliseconds, so a progress of 2.5 seeks to 2500.
				mp.seekTo((int)(MediaLibrary.getInstance().selected.progress * 1000));
			}
			if (activity.followPlayback)
			{
				activity.refreshView();
			}
		}
		mp.start();
		activity.startPlayback();
	}
}
