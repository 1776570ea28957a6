/*
 * Describes five purchasable packs. Each pack has static fields for its id, title, price text,
 * description and enabled flag. getPackIds and getPackIdSet build an ordered list and a set of the
 * five ids on their first call, then return the same cached collection on every later call. The
 * mp3 pack id is the one the music screens check and the one the store screen is opened with.
 */
package kr.nortetec.renamovies;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PackCatalog
{
	public static String timePackId = "item_time_pack";
	public static String timePackTitle = "Increase Rec Time";
	/**
	 * Price values are display text; nothing in this class parses them.
	 */
	public static String timePackPrice = "0.99$";
	public static String timePackDescription = "Allows to select the recording time. (12,18,24,..,60)";
	public static boolean timePackEnabled = true; 
	
	public static String filterPackId = "item_filter_1_pack";
	public static String filterPackTitle = "Filter Expansion Pack";
	public static String filterPackPrice = "0.99$";
	public static String filterPackDescription = "Allows to use expansion filters.";
	public static boolean filterPackEnabled = true;
	
	public static String overlayPackId = "item_overlay_1_pack";
	public static String overlayPackTitle = "Image Expansion pack";
	public static String overlayPackPrice = "0.99$";
	public static String overlayPackDescription = "Allows to use expansion overlay images.";
	public static boolean overlayPackEnabled = true;
	
	public static String mp3PackId = "item_mp3_pack";
	public static String mp3PackTitle = "Add My Music";
	public static String mp3PackPrice = "0.99$";
	public static String mp3PackDescription = "Allows to use your mp3 as BGM.";
	public static boolean mp3PackEnabled = true;
	
	public static String allPackId = "item_all_pack";
	public static String allPackTitle = "All Packs";
	public static String allPackPrice = "3.59$";
	public static String allPackDescription = "Purchase all Items.";
	public static boolean allPackEnabled = true;
	
	/**
	 * Both caches copy the id values when they are first built, so changing an id field afterwards
	 * does not reach a cache that already exists.
	 */
	private static ArrayList<String> cachedPackIds = null;
	private static Set<String> cachedPackIdSet = null;
	
	/**
	 * Returns the shared list itself, so a caller that adds or removes entries changes it for
	 * every later caller. The all pack comes last.
	 */
	public static ArrayList<String> getPackIds()
	{
		if(null == cachedPackIds)
		{
			cachedPackIds = new ArrayList<String>();
			cachedPackIds.add(timePackId);
			cachedPackIds.add(filterPackId);
			cachedPackIds.add(overlayPackId);
			cachedPackIds.add(mp3PackId);
			cachedPackIds.add(allPackId);
		}
		
		return cachedPackIds;
	}
	
	/**
	 * Holds the same five ids as the list, in unordered form for membership checks.
	 */
	public static Set<String> getPackIdSet()
	{
		if(null == cachedPackIdSet)
		{
			cachedPackIdSet = new HashSet<String>();
			cachedPackIdSet.add(timePackId);
			cachedPackIdSet.add(filterPackId);
			cachedPackIdSet.add(overlayPackId);
			cachedPackIdSet.add(mp3PackId);
			cachedPackIdSet.add(allPackId);
		}
		
		return cachedPackIdSet;
	}
	
}
