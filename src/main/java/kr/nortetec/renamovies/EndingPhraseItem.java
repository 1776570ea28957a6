package kr.nortetec.renamovies;

/**
 * One selectable entry; the adapter paints index directly as a background color.
 */
public class EndingPhraseItem
{
	final SetEndingPhrasesActivity activity;
	int index;
	boolean selected;

	public EndingPhraseItem(SetEndingPhrasesActivity activity, int index)
	{
		this.activity = activity;
		this.index = 0;
		this.selected = false;
		this.index = index;
	}
}
