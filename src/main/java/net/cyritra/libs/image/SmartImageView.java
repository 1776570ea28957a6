package net.cyritra.libs.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import kr.nortetec.renamovies.common.ImageLoader;

/**
 * ImageView for list thumbnails: loadImage(path) shows the local image file at path, decoded off
 * the UI thread by the app's ImageLoader.
 */
public class SmartImageView extends ImageView
{
	public SmartImageView(Context context)
	{
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void loadImage(String path)
	{
		ImageLoader.getInstance().displayImage(path, this, 0);
	}
}
