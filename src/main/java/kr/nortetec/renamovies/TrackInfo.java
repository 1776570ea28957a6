/*
 * Plain record of one clip's path, title, description, duration and its resolution, bgm, filter
 * and overlay labels.
 */
package kr.nortetec.renamovies;

public class TrackInfo
{
	/**
	 * The only constructor overwrites every one of these initial values, so a constructed object
	 * never shows them as defaults.
	 */
	public String filePath = "";
	public String title = "";
	public String description = "";
	public int duration = 0;
	public String resolution = "";
	public String bgm = "";
	public String filter = "";
	public String overlay = "";
	
	/**
	 * Every string except filePath and title becomes "" when null.
	 */
	public TrackInfo(String filePath, String title, String description, int duration, String resolution, String bgm, String filter, String overlay)
	{
		// Stored as given, so a null argument leaves null here rather than the "" default.
		this.filePath = filePath;
		this.title = title;
		this.description = (null == description) ? "" : description;
		this.duration = duration;
		this.resolution = (null == resolution) ? "" : resolution;
		this.bgm = (null == bgm) ? "" : bgm;
		this.filter = (null == filter) ? "" : filter;
		this.overlay = (null == overlay) ? "" : overlay;
	}
}
