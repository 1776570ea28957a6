/*
 * Opens the file selector when the mp3 pack feature is usable. Otherwise it calls
 * updateButtons(true) and shows the requirement dialog instead.
 */
package kr.nortetec.renamovies;

import android.view.View;

class MusicPermissionListener implements View.OnClickListener
{
	final SetAudioActivity activity;
	
	MusicPermissionListener(SetAudioActivity act)
	{
		activity = act;
	}
	
	@Override
    public void onClick(View view) 
	{
        if(MainApplication.instance.canUseFeature(MainActivity.instance, PackCatalog.mp3PackId))
        {
        	activity.openSelector();
        }
        else
        {
			activity.updateButtons(true);
			activity.showRequirementDialog();
        }
	}
}
