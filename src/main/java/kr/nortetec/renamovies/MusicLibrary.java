package kr.nortetec.renamovies;

import java.util.ArrayList;

/**
 * Built-in background tracks and the mood labels they are tagged with.
 */
public class MusicLibrary
{
	private static ArrayList<MusicItem> tracks = null;
	
	/**
	 * Filled on first use and refilled whenever the list is found empty, so it never returns null
	 * or an empty list. Positions serve as selection indexes elsewhere, so reordering or inserting
	 * entries changes which track a stored index means.
	 */
	public static ArrayList<MusicItem> getTracks()
	{
		if(null == tracks)
		{
			tracks = new ArrayList<MusicItem>();
		}
		
		if(0 == tracks.size())
		{
			// Position 0 has no file name. Selecting index 0 gives resultMode 0 in
			// TrackSelectListener.
			tracks.add(new MusicItem("No Music", "Basic", true, "", "", DrawableRes.iconNoMusic, ""));//0
			tracks.add(new MusicItem("Your Little Planet Corp", "Basic", true, "your_little_planet_corp.mp3", "", DrawableRes.iconLittlePlanet, moodNames[4]));//Joyful,1
			tracks.add(new MusicItem("Midnight In Tokyo", "Basic", true, "midnight_in_tokyo.mp3", "", DrawableRes.iconMidnightTokyo, moodNames[4]));//Joyful,2
			tracks.add(new MusicItem("A Way To The Top", "Basic", true, "a_way_to_the_top.mp3", "", DrawableRes.iconWayToTop, moodNames[4]));//Joyful,3
			tracks.add(new MusicItem("Live My Life", "Basic", true, "live_my_life.mp3", "", DrawableRes.iconLiveMyLife, moodNames[4]));//Joyful,4
			tracks.add(new MusicItem("Bring Out the Sun", "Basic", true, "bring_out_the_sun.mp3", "", DrawableRes.iconBringOutSun, moodNames[3]));//cute,5
			tracks.add(new MusicItem("In the Moment of Inspiration", "Basic", true, "in_the_moment_of_inspiration.mp3", "", DrawableRes.iconInspiration, moodNames[12]));//romantic,6
			tracks.add(new MusicItem("Put a Smile On", "Basic", true, "put_a_smile_on.mp3", "", DrawableRes.iconSmileOn, moodNames[3]));//cute,7
			tracks.add(new MusicItem("Paint by Numbers", "Basic", true, "paint_by_numbers.mp3", "", DrawableRes.iconPaintNumbers, moodNames[3]));//cute,8
			tracks.add(new MusicItem("Sunny with a Breeze", "Basic", true, "sunny_with_a_breeze.mp3", "", DrawableRes.iconSunnyBreeze, moodNames[4]));//Joyful,9
			tracks.add(new MusicItem("Inspiring Reflections", "Basic", true, "inspiring_reflections.mp3", "", DrawableRes.iconReflections, moodNames[13]));//hopeful,10
			tracks.add(new MusicItem("Uplifting Inspiration", "Basic", true, "uplifting_inspiration.mp3", "", DrawableRes.iconUplifting, moodNames[13]));//hopeful,11
			tracks.add(new MusicItem("Dr Bop", "Basic", true, "dr_bop.mp3", "", DrawableRes.iconDrBop, moodNames[12]));//romantic,12
			tracks.add(new MusicItem("Pulse A", "Basic", true, "pulse_a.mp3", "", DrawableRes.iconPulseA, moodNames[8]));//Exhilarating,13
			tracks.add(new MusicItem("Rock Star", "Basic", true, "rock_star.mp3", "", DrawableRes.iconRockStar, moodNames[9]));//Rock,14
			tracks.add(new MusicItem("Happy go lucky", "Basic", true, "happy_go_lucky.mp3", "", DrawableRes.iconHappyGoLucky, moodNames[3]));//cute,15
			tracks.add(new MusicItem("Aimless", "Basic", true, "aimless.mp3", "", DrawableRes.iconAimless, moodNames[3]));//cute,16
			tracks.add(new MusicItem("Pink Garbage", "Basic", true, "pink_garbage.mp3", "", DrawableRes.iconPinkGarbage, moodNames[4]));//joyful,17
			tracks.add(new MusicItem("Sweet bouncy and bright", "Basic", true, "sweet_bouncy_and_bright.mp3", "", DrawableRes.iconSweetBouncy, moodNames[4]));//joyful,18
			tracks.add(new MusicItem("Black orchids", "Basic", true, "black_orchids.mp3", "", DrawableRes.iconBlackOrchids, moodNames[9]));//rock,19
			tracks.add(new MusicItem("Legacy", "Basic", true, "legacy.mp3", "", DrawableRes.iconLegacy, moodNames[9]));//rock,20
			tracks.add(new MusicItem("Without you", "Basic", true, "without_you.mp3", "", DrawableRes.iconWithoutYou, moodNames[11]));//calm,21
		}
		
		return tracks;
	}
	
	/**
	 * Indexed by the constants in getTracks, e.g. 4 is "Joyful" and 13 is "Hopeful". Removing or
	 * reordering entries retags those tracks.
	 */
	public static String[] moodNames = new String[]{
		"",
		"Refreshing",
		"Relaxing",
		"Cute",
		"Joyful",
		"Majestic",
		"Tense",
		"Dramatic",
		"Exhilarating",
		"Rock",
		"Vibrant",
		"Calm",
		"Romantic",
		"Hopeful"
	};
	
	/**
	 * Returns the first track whose category matches ignoring case, or null when none does.
	 */
	public static MusicItem findByCategory(String category)
	{
		MusicItem ret = null;
		
		if(null != getTracks())
		{
			for(MusicItem cursor : tracks)
			{
				if(cursor.category.equalsIgnoreCase(category))
				{
					ret = cursor;
					break;
				}
			}
		}
		
		return ret;
	}
}
