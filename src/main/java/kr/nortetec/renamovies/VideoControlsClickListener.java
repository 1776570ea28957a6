/*
 * Turns off follow-playback and swaps panels: details become visible and controls invisible, and
 * the controls keep their layout space.
 */
package kr.nortetec.renamovies;

import android.view.View;

class VideoControlsClickListener implements View.OnClickListener
{
	final VideoActivity activity;
	
	VideoControlsClickListener(VideoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view)
	{
		activity.followPlayback = false;
		activity.detailsLayout.setVisibility(View.VISIBLE);
		activity.controlsLayout.setVisibility(View.INVISIBLE);
	}
}
