/*
 * Pool task that decodes one PhotoToLoad, caches the bitmap and posts a BitmapDisplayer to the UI
 * handler.
 */
package kr.nortetec.renamovies.common;

import android.graphics.Bitmap;

class PhotosLoader implements Runnable
{
	final ImageLoader imageLoader;
	PhotoToLoad photoToLoad;
	PhotosLoader(ImageLoader imageLoader, PhotoToLoad photoToLoad){
		this.imageLoader = imageLoader;
		this.photoToLoad=photoToLoad;
	}

	@Override
	public void run() {
		try {
			// The first check skips decoding for views already rebound. It is repeated after
			// caching because the view may be rebound while the file decodes.
			if( imageLoader.imageViewReused(photoToLoad))
				return;
			Bitmap bmp = imageLoader.getBitmap(photoToLoad.url);
			imageLoader.cache.put(photoToLoad.url, bmp);
			if(imageLoader.imageViewReused(photoToLoad))
				return;
			BitmapDisplayer bd = new BitmapDisplayer(imageLoader, bmp, photoToLoad);
			imageLoader.handler.post(bd);
		} catch(Throwable th) {
			th.printStackTrace();
		}
	}
}
