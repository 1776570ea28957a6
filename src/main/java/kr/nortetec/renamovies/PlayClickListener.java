package kr.nortetec.renamovies;

import android.view.View;

/**
 * The preview's play button: stops a playing clip, otherwise plays the selected one.
 */
class PlayClickListener implements View.OnClickListener
{
	final EditVideoListActivity activity;

	PlayClickListener(EditVideoListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		if (activity.playing)
			activity.stopPlayback();
		else
			activity.startPlayback();
	}
}
