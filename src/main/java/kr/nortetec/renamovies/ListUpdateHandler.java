package kr.nortetec.renamovies;

import android.os.Handler;
import android.os.Message;

/**
 * Publishes a finished scan or sort: it moves pendingItems into musicItems, then empties
 * pendingItems so the next pass starts clean.
 */
class ListUpdateHandler extends Handler
{
	final SelectMP3Activity activity;
	
	ListUpdateHandler(SelectMP3Activity act)
	{
		activity = act;
	}
	
	@Override
    public void handleMessage(Message msg) 
    {
		if(activity.progressDialog.isShowing())
		{
			activity.progressDialog.dismiss();		
			activity.progressDialog = null;
		}
		
		activity.musicItems.clear();
		activity.musicItems.addAll(activity.pendingItems);
		activity.pendingItems.clear();
		activity.listAdapter.notifyDataSetChanged();
		activity.listView.smoothScrollToPosition(0);
	}
}
