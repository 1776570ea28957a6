package kr.nortetec.renamovies;

public class OverlayItem extends FilterItem2
{
	public int index = 0;
	
	public OverlayItem(String theme, String name, boolean paid, String color, String background, boolean vertical, int option, String effect, boolean audio)
	{
		super(theme, "Overlays", name, paid, color, background, effect, audio);
		selected = vertical;
		index = option;
	}
}
