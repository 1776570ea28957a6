package kr.nortetec.renamovies;

/**
 * One audio file found by MediaScanThread for the own-file picker: its scan index, display name,
 * path, length text ("HH:MM:SS") and artist.
 */
class AudioFile
{
	final SelectMP3Activity activity;
	int index;
	String title;
	String path;
	String lengthText;
	String artist;

	/**
	 * The scan passes false for the flag, which nothing reads.
	 */
	AudioFile(SelectMP3Activity activity, int index, boolean flag, String title, String path, String lengthText, String artist)
	{
		this.activity = activity;
		this.index = index;
		this.title = title;
		this.path = path;
		this.lengthText = lengthText;
		this.artist = artist;
	}
}
