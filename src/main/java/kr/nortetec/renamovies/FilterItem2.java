package kr.nortetec.renamovies;

/**
 * An entry of the filter, mask or music lists: its asset file, list thumbnail and the pack it
 * belongs to.
 */
public class FilterItem2
{
	public String name;
	public String type;
	public String category;
	public boolean purchased;
	public String fileName;
	public String thumbnail;
	public String productId;
	public boolean free;
	
	public boolean selected = false;
	public boolean animated = false;
	
	/**
	 * free is true for an item outside every pack (productId ""); fileName is the asset under the
	 * type's folder.
	 */
	public FilterItem2(String name, String type, String category, boolean purchased, String fileName, String thumbnail, String productId, boolean free)
	{
		this.name = name;
		this.type = type;
		this.category = category;
		this.purchased = purchased;
		this.fileName = fileName;
		this.thumbnail = thumbnail;
		this.productId = productId;
		this.free = free;
	}
}
