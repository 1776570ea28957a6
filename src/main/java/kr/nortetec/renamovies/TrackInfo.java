package kr.nortetec.renamovies;

public class TrackInfo
{
	public String title = "";
	public String category = "";
	public String path = "";
	public int lengthSeconds = 0;
	public String artist = "";
	public String fileName = "";
	public String iconName = "";
	public String sourceUrl = "";
	
	/**
	 * Every string except title and category becomes "" when null. alb is stored as artist.
	 */
	public TrackInfo(String t, String cat, String p, int lSecs, String alb, String fName, String iName, String sUrl)
	{
		title = t;
		category = cat;
		path = (null == p) ? "" : p;
		lengthSeconds = lSecs;
		artist = (null == alb) ? "" : alb;
		fileName = (null == fName) ? "" : fName;
		iconName = (null == iName) ? "" : iName;
		sourceUrl = (null == sUrl) ? "" : sUrl;
	}
}
