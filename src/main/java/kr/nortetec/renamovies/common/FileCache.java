package kr.nortetec.renamovies.common;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * ImageLoader's memory cache: the decoded Bitmap of each url, shared by the loader threads.
 */
class FileCache {
	private Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	FileCache() {
	}

	Bitmap get(String url) {
		return cache.get(url);
	}

	void put(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
