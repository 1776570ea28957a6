package kr.nortetec.renamovies;

public class MusicItem extends FilterItem2
{
	public String artist = "";
	public int icon = 0;

	public MusicItem(final String name, final String productId, final boolean purchased, final String productId2, final String imageName, final int duration, final String artist)
	{
		// Every music entry passes the fixed type "Musics" to FilterItem2.
		super(name, "Musics", productId, purchased, productId2, imageName, "", true);

		this.icon = duration;
		this.artist = artist;
	}
}
