/*
 * A FilterItem2 whose type is fixed to "Overlays"; it adds an index and sets the inherited
 * selected flag from the constructor.
 */
package kr.nortetec.renamovies;

public class OverlayItem extends FilterItem2
{
	public int index = 0;
	
	public OverlayItem(String name, String category, boolean purchased, String fileName, String thumbnail, boolean selected, int index, String productId, boolean free)
	{
		super(name, "Overlays", category, purchased, fileName, thumbnail, productId, free);
		this.selected = selected;
		this.index = index;
	}
}
