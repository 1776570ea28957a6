/*
 * Handles a click by calling returnResult and then onBackPressed on the audio activity, in that
 * order.
 */
package kr.nortetec.renamovies;

import android.view.View;

class CloseSetAudioListener implements View.OnClickListener
{
	final SetAudioActivity activity;
	
	CloseSetAudioListener(SetAudioActivity act)
	{
		activity = act;
	}
	
	@Override
	public void onClick(View view) 
	{
		activity.returnResult();
		activity.onBackPressed();
	}
}
