/*
 * Music entry that passes the fixed string "Musics", an empty string and true as base-class
 * arguments, and adds an icon and an artist.
 */
package kr.nortetec.renamovies;

public class MusicItem extends FilterItem2
{
	public String artist = "";
	public int icon = 0;

	public MusicItem(final String name, final String category, final boolean purchased, final String fileName, final String imageName, final int icon, final String artist)
	{
		super(name, "Musics", category, purchased, fileName, imageName, "", true);

		this.icon = icon;
		this.artist = artist;
	}
}
