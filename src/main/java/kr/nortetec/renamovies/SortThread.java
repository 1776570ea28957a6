/*
 * Copies musicItems into pendingItems and sorts them off the UI thread with the shared comparator,
 * then messages the handler so the result is published.
 */
package kr.nortetec.renamovies;

import java.util.Collections;

class SortThread extends Thread
{
	final SelectMP3Activity activity;
	
	SortThread(SelectMP3Activity act)
	{
		activity = act;
	}
	
	public void run()
	{
		activity.pendingItems.addAll(activity.musicItems);
		Collections.sort(activity.pendingItems, SelectMP3Activity.comparator);	
		activity.handler.sendEmptyMessage(0);
	}
}
