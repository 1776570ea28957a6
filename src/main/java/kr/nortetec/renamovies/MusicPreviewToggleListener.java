/*
 * Calls updateButtons(false) when the mp3 pack feature is usable. Otherwise it calls
 * updateButtons(true) and shows the requirement dialog, as the selector listener does when access
 * is refused.
 */
package kr.nortetec.renamovies;

import android.view.View;

class MusicPreviewToggleListener implements View.OnClickListener
{
	final SetAudioActivity activity;

	MusicPreviewToggleListener(SetAudioActivity act)
	{
		activity = act;
	}
	
	@Override
    public void onClick(View view) 
	{
        if(MainApplication.instance.canUseFeature(MainActivity.instance, PackCatalog.mp3PackId))
        {
        	activity.updateButtons(false);
        }
        else
        {
        	activity.updateButtons(true);
			activity.showRequirementDialog();
		}
	}
}
