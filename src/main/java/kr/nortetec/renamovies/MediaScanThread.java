/*
 * Queries MediaStore for external audio whose path begins with currentPath plus a slash. Only rows
 * whose file still exists as a regular file are kept, and each becomes an AudioFile with the next
 * consecutive index. The items are sorted with the shared comparator unless the order is ascending
 * by index. The empty message to handler then hands them to the UI thread.
 */
package kr.nortetec.renamovies;

import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.Collections;

/**
 * Collects audio files under currentPath into pendingItems on a background thread, then signals
 * the handler even when nothing was found.
 */
class MediaScanThread extends Thread
{
	final SelectMP3Activity activity;
	
	MediaScanThread(SelectMP3Activity act)
	{
		activity = act;
	}
	
	public void run()
	{
		String[] items = new String[] {MediaStore.MediaColumns.DATA,
        		MediaStore.MediaColumns.DISPLAY_NAME,
        		"artist",
        		MediaStore.MediaColumns.DURATION};
        
		// The like pattern matches every file under the folder, including files in subfolders. For
		// example, currentPath "/sdcard/Music" becomes "/sdcard/Music/%".
		Cursor pathCursor = activity.managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, items, "_data like ? ", 
				new String[] {activity.currentPath + "/%"}, null);
		// Counts only accepted rows, so indexes run 0, 1, 2 with no gaps even when rows are
		// skipped; this is the order an index sort restores.
		int index = 0;
		
		if(pathCursor != null && pathCursor.moveToFirst())
		{
			do
			{       
				// Any exception on a row, such as a null path, drops just that row and the loop
				// moves on.
				try
				{
					int dataIndex = pathCursor.getColumnIndex(MediaStore.MediaColumns.DATA);
					String path = pathCursor.getString(dataIndex);
					File file = new File(path);
	                    	
					if (file.exists() && file.isFile() == true) 
					{
						int nameIndex = pathCursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
		                int durationIndex = pathCursor.getColumnIndex(MediaStore.MediaColumns.DURATION);
		                int artistIndex = pathCursor.getColumnIndex("artist");
		                String fileName = pathCursor.getString(nameIndex);
		                String artist = pathCursor.getString(artistIndex);
		                int duration = pathCursor.getInt(durationIndex);
		                String durationStr = activity.formatTime(duration);
		                
		                activity.pendingItems.add(new AudioFile(activity, index++, false, fileName, path, durationStr, artist));
					}
				}
				catch(Exception exc) {}
			}while(pathCursor.moveToNext());
		}
		
		// the query already returns items in index order, so ascending index order needs no sort
		if(SelectMP3Activity.sortKey != 0 || !SelectMP3Activity.sortAscending)
        {
            Collections.sort(activity.pendingItems, SelectMP3Activity.comparator);	
        }
		
		activity.handler.sendEmptyMessage(0);
	}
}
