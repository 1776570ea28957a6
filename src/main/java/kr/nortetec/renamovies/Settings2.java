/*
 * Holds app-wide settings as public static fields with default values, read and written directly
 * wherever the app needs them.
 */
package kr.nortetec.renamovies;

public class Settings2 
{
	public static int cpuCount = 1;
	
	public static final int frameSizes[] = new int[]
	{
		270,  
		315,
		360,
		405, 
		450, 
		540,
		720
	};
	
	/**
	 * Same as frameSizes except the sixth entry, which is 720 instead of 540.
	 */
	public static final int frameSizesAlt[] = new int[]
	{
		270,   
		315,
		360,
		405, 
		450, 
		720,
		720
	};
	
	public static int videoWidth = 450;
	public static int videoHeight = 450;
	/**
	 * Index 5 holds 540 in frameSizes and 720 in frameSizesAlt.
	 */
	public static int resolutionIndex = 5;
	public static int defaultHeight = 270;
	public static int quality = 63;
	
	public static boolean frontCameraMirror = true;
	
	/**
	 * presetNames and compressionNames both have four entries; the first preset name is empty.
	 */
	public static final String[] presetNames =
		{
			"",
			"UltraFast", 
			"Fast",
			"Medium"
		};
	
	public static final String[] compressionNames = 
		{
			"No Compression",
			"Fast Compression",
			"Normal Compression",
			"Slow Compression"
		};
	
	public static int presetIndex = 0;
	
	public static final String[] fileFormats =
		{
			"mp4",
			"flv",
			"avi"
		};
	
	/**
	 * 0 selects "mp4" in fileFormats.
	 */
	public static int formatIndex = 0;
	
	public static boolean soundRecord = false;
	
	public static String googleEmail = "";
	public static String countryCode = "";
	public static String deviceId = "";
	
	public static String deviceModel = "";
	
	/**
	 * Starts false; each tap on either volume listener inverts it.
	 */
	public static boolean volumeOn = false; 
	
	public static StoreType storeType = StoreType.GooglePlay;
	
	public static String appVersion = "";
	public static int frontNoticeMode = 0;
	public static int barNoticeMode = 0;
	public static String frontNoticeFolder = "";
	public static String frontNoticeUrl = "";
	public static String barNoticeFolder = "";
	public static String barNoticeUrl = "";
}
