/*
 * Applies a descending sort from the sort dialog. The checked radio button maps to key 1 or 2 by
 * its id, and any other choice maps to 0. The dialog closes, and sortMusic runs only if the key or
 * direction differs from the current one.
 */
package kr.nortetec.renamovies;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;

class SortDescClickListener implements View.OnClickListener
{
	final SelectMP3Activity activity;
	private final RadioGroup group;
	private final Dialog dialog;
	
	SortDescClickListener(SelectMP3Activity act, RadioGroup srcGroup, Dialog refDialog)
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
        
        // For example, going from key 2 ascending to key 2 descending still resorts, because the
        // direction differs even though the key is the same.
        if(sortKey != SelectMP3Activity.sortKey || false != SelectMP3Activity.sortAscending)
        {
        	activity.sortMusic(sortKey, false);
        }
	}

}
