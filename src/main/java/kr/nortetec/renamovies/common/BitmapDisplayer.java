/*
 * Runnable posted to the UI thread that puts a loaded bitmap into its ImageView, or the
 * placeholder resource when decoding returned null.
 */
package kr.nortetec.renamovies.common;

import android.graphics.Bitmap;

/**
 * Used to display bitmap in the UI thread
 */
class BitmapDisplayer implements Runnable
{

	final ImageLoader imageLoader;
	Bitmap bitmap;
	PhotoToLoad photoToLoad;
	public BitmapDisplayer(ImageLoader imageLoader, Bitmap b, PhotoToLoad p){bitmap=b;photoToLoad=p;this.imageLoader = imageLoader;}
	@Override
	public void run()
	{
		// Returns early when the view has since been bound to another path, so a stale result does
		// not replace the newer image.
		if(imageLoader.imageViewReused(photoToLoad))
			return;
		if(bitmap!=null)
			photoToLoad.imageView.setImageBitmap(bitmap);
		else
			photoToLoad.imageView.setImageResource(photoToLoad.placeholderId);
	}
}
