package kr.nortetec.renamovies;

import java.text.Collator;
import java.util.Comparator;

/**
 * The key follows SelectMP3Activity.sortKey and the direction follows sortAscending, both read at
 * compare time. Titles and artists use the default-locale Collator.
 */
class MediaComparator implements Comparator 
{
	private final Collator collator = Collator.getInstance();
	
	public int compareAudioFiles(AudioFile p1, AudioFile p2) 
	{ 
		if (p1 == null)
		{
			return 0;
		}
		
		if (p2 == null)
		{
			return 1;
		}
		
		int ret = 1;
		int orderSign = 1;
		int order = 0;
		
		if(SelectMP3Activity.sortKey == 1)
		{
			order = collator.compare(p1.title, p2.title);
		}
		else if(SelectMP3Activity.sortKey == 2)
		{
			order = collator.compare(p1.artist, p2.artist);
		}
		else
		{
			order = Integer.valueOf(p1.index).compareTo(p2.index);
		}
		
		// false reverses the order: indexes 3 and 5 give -1 normally and 1 when reversed.
		orderSign = (true == SelectMP3Activity.sortAscending) ? 1 : -1;
		ret = orderSign * order;	
		
		return ret;
	}

	@Override
	public int compare(Object lhs, Object rhs)
	{
		return compareAudioFiles((AudioFile)lhs, (AudioFile)rhs);
	}
}
