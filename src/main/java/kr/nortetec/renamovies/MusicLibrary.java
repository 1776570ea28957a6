/*
 * Keeps the built-in background music as a static list that getTracks fills on first use: "No
 * Music" first, then 21 bundled mp3 tracks. Each track takes its mood label from moodNames by
 * index. findByName searches the same list. A track's list position is the value the audio screen
 * stores as audioMode and marks as selected.
 */
package kr.nortetec.renamovies;

import java.util.ArrayList;

public class MusicLibrary
{
	/**
	 * Null until the first getTracks call.
	 */
	private static ArrayList<MusicItem> tracks = null;
	
	public static ArrayList<MusicItem> getTracks()
	{
		if(null == tracks)
		{
			tracks = new ArrayList<MusicItem>();
		}
		
		// Fills the list only when it is empty, so repeated calls return the same list without
		// duplicate entries. A list that has been cleared is refilled on the next call.
		if(0 == tracks.size())
		{
			// Position 0 has an empty file name. The adapter uses that to hide the subtitle, and
			// the track listener uses it to skip playback. Its mood is the empty string.
			tracks.add(new MusicItem("No Music", "Basic", true, "", "", R.drawable.icon_no_music, ""));//0
			// File names are relative; TrackSelectListener adds the "musics/" prefix before
			// playing.
			tracks.add(new MusicItem("Your Little Planet Corp", "Basic", true, "your_little_planet_corp.mp3", "", R.drawable.icon_little_planet, moodNames[4]));//Joyful,1
			tracks.add(new MusicItem("Midnight In Tokyo", "Basic", true, "midnight_in_tokyo.mp3", "", R.drawable.icon_midnight_tokyo, moodNames[4]));//Joyful,2
			tracks.add(new MusicItem("A Way To The Top", "Basic", true, "a_way_to_the_top.mp3", "", R.drawable.icon_way_to_top, moodNames[4]));//Joyful,3
			tracks.add(new MusicItem("Live My Life", "Basic", true, "live_my_life.mp3", "", R.drawable.icon_live_my_life, moodNames[4]));//Joyful,4
			tracks.add(new MusicItem("Bring Out the Sun", "Basic", true, "bring_out_the_sun.mp3", "", R.drawable.icon_bring_out_sun, moodNames[3]));//cute,5
			tracks.add(new MusicItem("In the Moment of Inspiration", "Basic", true, "in_the_moment_of_inspiration.mp3", "", R.drawable.icon_inspiration, moodNames[12]));//romantic,6
			tracks.add(new MusicItem("Put a Smile On", "Basic", true, "put_a_smile_on.mp3", "", R.drawable.icon_smile_on, moodNames[3]));//cute,7
			tracks.add(new MusicItem("Paint by Numbers", "Basic", true, "paint_by_numbers.mp3", "", R.drawable.icon_paint_numbers, moodNames[3]));//cute,8
			tracks.add(new MusicItem("Sunny with a Breeze", "Basic", true, "sunny_with_a_breeze.mp3", "", R.drawable.icon_sunny_breeze, moodNames[4]));//Joyful,9
			tracks.add(new MusicItem("Inspiring Reflections", "Basic", true, "inspiring_reflections.mp3", "", R.drawable.icon_reflections, moodNames[13]));//hopeful,10
			tracks.add(new MusicItem("Uplifting Inspiration", "Basic", true, "uplifting_inspiration.mp3", "", R.drawable.icon_uplifting, moodNames[13]));//hopeful,11
			tracks.add(new MusicItem("Dr Bop", "Basic", true, "dr_bop.mp3", "", R.drawable.icon_dr_bop, moodNames[12]));//romantic,12
			tracks.add(new MusicItem("Pulse A", "Basic", true, "pulse_a.mp3", "", R.drawable.icon_pulse_a, moodNames[8]));//Exhilarating,13
			tracks.add(new MusicItem("Rock Star", "Basic", true, "rock_star.mp3", "", R.drawable.icon_rock_star, moodNames[9]));//Rock,14
			tracks.add(new MusicItem("Happy go lucky", "Basic", true, "happy_go_lucky.mp3", "", R.drawable.icon_happy_go_lucky, moodNames[3]));//cute,15
			tracks.add(new MusicItem("Aimless", "Basic", true, "aimless.mp3", "", R.drawable.icon_aimless, moodNames[3]));//cute,16
			tracks.add(new MusicItem("Pink Garbage", "Basic", true, "pink_garbage.mp3", "", R.drawable.icon_pink_garbage, moodNames[4]));//joyful,17
			tracks.add(new MusicItem("Sweet bouncy and bright", "Basic", true, "sweet_bouncy_and_bright.mp3", "", R.drawable.icon_sweet_bouncy, moodNames[4]));//joyful,18
			tracks.add(new MusicItem("Black orchids", "Basic", true, "black_orchids.mp3", "", R.drawable.icon_black_orchids, moodNames[9]));//rock,19
			tracks.add(new MusicItem("Legacy", "Basic", true, "legacy.mp3", "", R.drawable.icon_legacy, moodNames[9]));//rock,20
			tracks.add(new MusicItem("Without you", "Basic", true, "without_you.mp3", "", R.drawable.icon_without_you, moodNames[11]));//calm,21
		}
		
		return tracks;
	}
	
	/**
	 * Index 0 is the empty mood used by "No Music". The tracks above use only indexes 3, 4, 8, 9,
	 * 11, 12 and 13.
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
	 * Returns the first track whose name matches ignoring case, or null when none does.
	 */
	public static MusicItem findByName(String name)
	{
		MusicItem ret = null;
		
		// getTracks fills the static field on first use, so the loop below always reads a
		// populated list.
		if(null != getTracks())
		{
			for(MusicItem track : tracks)
			{
				// A null name matches nothing, because equalsIgnoreCase returns false for null. If
				// names repeat, the first match wins.
				if(track.name.equalsIgnoreCase(name))
				{
					ret = track;
					break;
				}
			}
		}
		
		return ret;
	}
}
