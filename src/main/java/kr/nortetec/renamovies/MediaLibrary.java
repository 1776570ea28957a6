/*
 * Holds one shared list of VideoRecord items and a selected record, reached through getInstance.
 * setItems copies the source's contents into its own list. getItems returns that list itself,
 * creating it empty on first use.
 */
package kr.nortetec.renamovies;

import java.util.ArrayList;

public class MediaLibrary
{
	public static MediaLibrary getInstance()
	{
		return MediaLibraryHolder.instance;
	}
	
	MediaLibrary()
	{
		selected = null;
		items = null;
	}
	
	public VideoRecord selected = null;
	
	private ArrayList<VideoRecord> items = null;
	
	public void setItems(ArrayList<VideoRecord> src)
	{
		if(null == items)
		{
			items = new ArrayList<VideoRecord>();
		}
		
		items.clear();
		items.addAll(src);
	}
	
	public ArrayList<VideoRecord> getItems()
	{
		if(null == items)
		{
			items = new ArrayList<VideoRecord>();
		}
		
		return items;
	}
	
}
