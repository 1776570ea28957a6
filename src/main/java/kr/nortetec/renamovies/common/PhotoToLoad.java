/*
 * Holds one pending load: the file path, the target view and the placeholder resource, passed from
 * ImageLoader to PhotosLoader and BitmapDisplayer.
 */
package kr.nortetec.renamovies.common;

import android.widget.ImageView;

//Task for the queue
class PhotoToLoad
{
	final ImageLoader imageLoader;
	public String url;
	public ImageView imageView;
	public int placeholderId;
	public PhotoToLoad(ImageLoader imageLoader, String u, ImageView i, int pid)
	{
		this.imageLoader = imageLoader;
		url=u;
		imageView=i;
		placeholderId = pid;
	}
}
