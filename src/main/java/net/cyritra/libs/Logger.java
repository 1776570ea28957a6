package net.cyritra.libs;

import android.util.Log;

/**
 * Log output with a tag, through android.util.Log.
 */
public class Logger
{
	public static void debug(String tag, String message)
	{
		Log.d(tag, String.valueOf(message));
	}
	
	public static void error(String tag, String message)
	{
		Log.e(tag, String.valueOf(message));
	}
}
