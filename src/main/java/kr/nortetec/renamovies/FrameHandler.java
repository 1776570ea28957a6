package kr.nortetec.renamovies;

import android.os.Handler;
import android.os.Message;

/**
 * Ends the clip preview on the UI thread once FrameTask has shown the last frame.
 */
class FrameHandler extends Handler
{
	final EditVideoListActivity activity;

	FrameHandler(EditVideoListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message)
	{
		activity.stopPlayback();
	}
}
