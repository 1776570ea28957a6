/*
 * Applies an ascending sort from the sort dialog. The checked radio button maps to key 1 or 2 by
 * its id, and any other choice maps to 0. The dialog closes, and sortMusic runs only if the key or
 * direction differs from the current one.
 */
package kr.nortetec.renamovies;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;

class SortAscClickListener implements View.OnClickListener
{
	final SelectMP3Activity activity;
	
	private final RadioGroup group;
	private final Dialog dialog;
	
	SortAscClickListener(SelectMP3Activity act, RadioGroup srcGroup, Dialog refDialog)
	{
		activity = act;
		
		group = srcGroup;
		dialog = refDialog;
	}
	
	@Override
	public void onClick(View view) 
	{
		int groupId = group.getCheckedRadioButtonId();
        int sortKey = 0;
        
        if(groupId == R.id.repeatOneButton)
        {
        	sortKey = 1;
        }
        else if(groupId == R.id.repeatAllButton)
        {
        	sortKey = 2;
        }
        
        dialog.dismiss();
        
        // Skips a resort that would give the same order. For example, choosing key 1 ascending
        // again while key 1 ascending is already active does nothing.
        if(sortKey != SelectMP3Activity.sortKey || true != SelectMP3Activity.sortAscending)
        {
        	activity.sortMusic(sortKey, true);
        }
	}

}
