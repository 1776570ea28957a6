/*
 * Flips the shared Settings2.volumeOn flag, passes it to the application and swaps the toggle
 * icon. When a player exists, it also sets the player to full volume or silence. The flag is
 * static, so the selection screen sees the same state.
 */
package kr.nortetec.renamovies;

import android.view.View;

class SetAudioVolumeListener implements View.OnClickListener
{
	final SetAudioActivity activity;
	
	SetAudioVolumeListener(SetAudioActivity act)
	{
		activity = act;
	}
	
	@Override
    public void onClick(View view) 
    {
    	Settings2.volumeOn = (false == Settings2.volumeOn) ? true : false;
        MainApplication.instance.setAudioPlayOn(Settings2.volumeOn);
    	activity.toggleButton.setImageResource(true == Settings2.volumeOn ? R.drawable.icon_volume_on : R.drawable.icon_volume_off);
    	
    	if(null != activity.mediaPlayer)
    	{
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
