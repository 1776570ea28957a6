/*
 * Discards the resized bitmap and shows the original preview again when one exists.
 */
package kr.nortetec.renamovies;

import android.view.View;

class ResetImageClickListener implements View.OnClickListener {
	final FilterSampleActivity activity;

	ResetImageClickListener(FilterSampleActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if(activity.resizedBitmap != null) {
			// Recycling frees the bitmap's pixel memory now, after which it must not be drawn,
			// which is why the image view is switched to previewBitmap below.
			activity.resizedBitmap.recycle();
		}

		activity.resizedBitmap = null;

		if(activity.previewBitmap != null) {
			activity.previewImage.setImageBitmap(activity.previewBitmap);
		}
	}
}
