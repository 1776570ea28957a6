/*
 * Holds one preview frame with its target JPEG path and quality until SaveImageRunnable compresses
 * and writes it.
 */
package kr.nortetec.renamovies;

import android.graphics.YuvImage;

class PendingImage {
	public PendingImage(RecordActivity_ItoV4 activity, String path, YuvImage image, int quality) {
		this.activity = activity;
		this.path = path;
		this.image = image;
		this.quality = quality;		
	}
	
	final RecordActivity_ItoV4 activity;
	public String path;
	public YuvImage image;
	public int quality;
}
