package kr.nortetec.renamovies;

/**
 * One tick of the clip preview, run on the scheduler thread: shows the next frame, or after the
 * last one ends playback through the activity's handler on the UI thread.
 */
class FrameTask implements Runnable
{
	final EditVideoListActivity activity;

	FrameTask(EditVideoListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		if (activity.playing)
		{
			if (activity.frameIndex < activity.currentItem.frameCount)
			{
				activity.showFrame();
			}
			else
			{
				activity.playing = false;
				activity.frameHandler.sendEmptyMessage(0);
			}
		}
	}
}
