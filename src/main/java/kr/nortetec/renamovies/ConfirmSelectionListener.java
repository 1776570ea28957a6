/*
 * Confirms the chosen file. When an item is selected and the path is not empty, it returns the
 * path as the "file_path" extra with RESULT_OK.
 */
package kr.nortetec.renamovies;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ConfirmSelectionListener implements View.OnClickListener
{
	final SelectMP3Activity activity;
	
	ConfirmSelectionListener(SelectMP3Activity act)
	{
		activity = act;
	}
	
	@Override
	public void onClick(View view) 
	{
		if(activity.selectedIndex >= 0 && activity.selectedPath.length() > 0)
		{
			Intent result = new Intent();
			result.putExtra("file_path", activity.selectedPath);
			activity.setResult(Activity.RESULT_OK, result);
		}
		
		// Runs in both cases, so with no selection the screen closes without a result being set.
		activity.onBackPressed();
	}
}
