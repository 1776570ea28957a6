package kr.nortetec.renamovies;

/**
 * One selectable entry; the adapter paints color directly as a background color.
 */
public class EndingPhraseItem
{
	final SetEndingPhrasesActivity activity;
	int color;
	boolean selected;

	public EndingPhraseItem(SetEndingPhrasesActivity activity, int color)
	{
		this.activity = activity;
		this.color = 0;
		this.selected = false;
		this.color = color;
	}
}
