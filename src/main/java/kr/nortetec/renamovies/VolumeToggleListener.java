/*
 * Volume toggle for the MP3 selection screen. It flips Settings2.volumeOn, reports the new state
 * to the application, updates playButton's icon, and mutes or unmutes any existing player.
 */
package kr.nortetec.renamovies;

import android.view.View;

class VolumeToggleListener implements View.OnClickListener
{
	final SelectMP3Activity activity;
	
	VolumeToggleListener(SelectMP3Activity act)
	{
		activity = act;
	}
	
	@Override
    public void onClick(View view) 
    {
		Settings2.volumeOn = (false == Settings2.volumeOn) ? true : false;
        MainApplication.instance.setAudioPlayOn(Settings2.volumeOn);
		activity.playButton.setImageResource(true == Settings2.volumeOn ? R.drawable.icon_volume_on : R.drawable.icon_volume_off);
		
		if(null != activity.mediaPlayer)
		{
			// A volume of 1.0 is full and 0.0 is silent, applied to both channels.
			if(Settings2.volumeOn)
			{
				activity.mediaPlayer.setVolume(1.0f, 1.0f);
			}
			else
			{
				activity.mediaPlayer.setVolume(0.0f, 0.0f);
			}
		}
	}
}
