/*
 * Cancels the dialog, then opens the store screen with the mp3 pack id as the "product_item"
 * extra, using a fade transition.
 */
package kr.nortetec.renamovies;

import android.content.Intent;
import android.view.View;

class StoreOpenListener implements View.OnClickListener
{
	final SetAudioActivity activity;
	private final MessageDialog dialog;
	
	StoreOpenListener(SetAudioActivity act, MessageDialog dlg)
	{
		activity = act;
		dialog = dlg;
	}
	
	@Override
	public void onClick(View v) 
	{
        dialog.cancel();
        
    	Intent intent = new Intent(activity, StoreActivity.class);
    	intent.putExtra("product_item", PackCatalog.mp3PackId);
    	activity.startActivity(intent);
    	// Must come right after startActivity so the fade applies to that transition.
    	activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
