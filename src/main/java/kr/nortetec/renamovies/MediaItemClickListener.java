/*
 * Handles a tap on an audio row. A tap on the item that is already selected does nothing.
 * Otherwise the file must exist and must not have a dcf or mp4 extension; if so, it becomes the
 * selection, current playback stops, the file plays and the list redraws. A refused tap shows a
 * short toast and leaves the selection as it was.
 */
package kr.nortetec.renamovies;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.io.File;

class MediaItemClickListener implements AdapterView.OnItemClickListener
{
	final SelectMP3Activity activity;
	
	MediaItemClickListener(SelectMP3Activity act)
	{
		activity = act;
	}
	
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
    {       	
		// Compares the item's index field rather than the row position, because sorting reorders
		// rows while each item keeps its index.
		if(activity.selectedIndex != activity.musicItems.get(position).index)
		{
			File file = new File(activity.musicItems.get(position).path);
			boolean shouldPlay = false;
			
			if(file.exists())
			{
				String fileName = file.getName();
				int extIndex = fileName.lastIndexOf(".");
				// With no dot, lastIndexOf gives -1, so the whole name is treated as the
				// extension. For example, "Song.MP3" gives "mp3".
				String ext = fileName.substring(extIndex + 1, fileName.length()).toLowerCase();
				
				if(ext.equalsIgnoreCase("dcf"))
				{
					Toast.makeText(activity, activity.getString(R.string.stringDcfUnsupported), Toast.LENGTH_SHORT).show();
				}
				else if(ext.equalsIgnoreCase("mp4"))
				{
					Toast.makeText(activity, activity.getString(R.string.stringMp4Unsupported), Toast.LENGTH_SHORT).show();
				}
				else
				{
					shouldPlay = true;
				}
			}
			else
			{
				Toast.makeText(activity, activity.getString(R.string.stringFileMissing), Toast.LENGTH_SHORT).show();
			}
			
			if(shouldPlay)
			{
				activity.selectedIndex = activity.musicItems.get(position).index;
				activity.selectedPath = activity.musicItems.get(position).path;
				
				// Stops the old playback before starting the new path so two players never run at
				// once.
				activity.stopPlayer();
				activity.playSound(activity.musicItems.get(position).path); 
				activity.listAdapter.notifyDataSetChanged();
			}
		}
	}
}
