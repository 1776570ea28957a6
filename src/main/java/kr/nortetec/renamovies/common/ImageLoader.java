/*
 * Loads bitmaps for local image and video files into ImageViews off the UI thread. displayImage
 * records which path each view should show, then either sets a cached bitmap at once or queues a
 * PhotosLoader on a pool of five threads. That loader decodes through getBitmap, stores the result
 * in the cache and posts a BitmapDisplayer to the handler. imageViewReused compares a task's path
 * with the view's latest entry so that results for recycled views are dropped.
 */
package kr.nortetec.renamovies.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	FileCache   cache;

	/**
	 * Holds the latest path requested for each view. Weak keys let discarded views drop out, and
	 * the synchronized wrapper lets pool threads read it while the UI thread writes.
	 */
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the loader, so
	 * displays run there.
	 */
	Handler handler = new Handler();//handler to display images in UI thread

	ExecutorService    executor = Executors.newFixedThreadPool(5);

	ImageLoader(){
		cache = new FileCache();
	}

	private Bitmap decodeFile(File f){
		try {
			//decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the dimensions without allocating pixels.
			o.inJustDecodeBounds = true;
			FileInputStream stream1=new FileInputStream(f);
			BitmapFactory.decodeStream(stream1,null,o);
			stream1.close();

			//Find the correct scale value. It should be the power of 2.
			final int REQUIRED_SIZE=70;
			// The image is halved while both halves stay at least 70. For 1000x800, the steps are
			// 500x400 (scale 2), 250x200 (4) and 125x100 (8). The loop stops at 62, giving a scale
			// of 8.
			int width_tmp=o.outWidth, height_tmp=o.outHeight;
			int scale=1;
			while(true){
				if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE)
					break;
				width_tmp/=2;
				height_tmp/=2;
				scale*=2;
			}

			//decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			// A sample size of 8 decodes about one eighth of each dimension.
			o2.inSampleSize=scale;
			FileInputStream stream2=new FileInputStream(f);
			Bitmap bitmap=BitmapFactory.decodeStream(stream2, null, o2);
			stream2.close();
			return bitmap;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	Bitmap getBitmap(String path) {

		Bitmap b = null;

		File f = new File(path);

		if( f != null && f.exists()) {
			String fileName = f.getName();
			// The extension is the text after the last dot, lower-cased. A name without a dot
			// yields the whole name, which matches none of the checks below and returns null.
			String extension = fileName.substring(fileName.lastIndexOf(".")+1,fileName.length()).toLowerCase();

			if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("png")) {
				b = decodeFile(f);
				// A jpg or png that fails to decode does not match the video extensions, so null
				// is returned.
				if (b != null)
					return b;
			}

			if( extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("avi") || extension.equalsIgnoreCase("flv")) {
				b =ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
			}
		}

		return b;
	}


	public static ImageLoader getInstance()
	{
		return ImageLoaderHolder.instance;
	}

	//Task for the queue
	private void queuePhoto(String url, ImageView imageView, int placeholderId)
	{
		PhotoToLoad p = new PhotoToLoad(this, url, imageView, placeholderId);
		executor.submit(new PhotosLoader(this, p));
	}

	public void displayImage(String url, ImageView imageView, int placeholderId)
	{
		imageViews.put(imageView, url);
		// On a cache hit the bitmap is shown at once and no task is queued.
		Bitmap bitmap = cache.get(url);

		if(bitmap!=null)
			imageView.setImageBitmap(bitmap);
		else
		{
			queuePhoto(url, imageView, placeholderId);
			// A placeholderId of 0 or less clears the view instead of setting a resource.
			if( placeholderId > 0)
				imageView.setImageResource(placeholderId);
			else
				imageView.setImageDrawable(null);
		}
	}

	//image view can be reused. So we have to check the url with image view anytime.
	boolean imageViewReused(PhotoToLoad photoToLoad){
		String tag = imageViews.get(photoToLoad.imageView);
		if(tag==null || !tag.equals(photoToLoad.url))
			return true;
		return false;
	}


}
