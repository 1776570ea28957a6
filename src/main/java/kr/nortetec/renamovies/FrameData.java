/*
 * Holds one preview frame bound for disk: the NV21 image, its target JPEG path and the compression
 * quality from 0 to 100.
 */
package kr.nortetec.renamovies;

import android.graphics.YuvImage;

/**
 * 프레임 이미지 저장용 데이터
 */
class FrameData {
	
	final RecordActivity_ItoV4 activity;

	public String path;

	public YuvImage image;

	public int quality;

	public FrameData(RecordActivity_ItoV4 activity, String path, YuvImage image, int quality) {
		this.activity = activity;
		this.path = path;
		this.image = image;
		this.quality = quality;
	}
}
