/*
 * Opens a full-screen image viewer for the current preview, handing the bitmap over through the
 * static ViewImageActivity.pendingBitmap field.
 */
package kr.nortetec.renamovies;

import android.content.Intent;
import android.view.View;

import net.cyritra.libs.view.ViewImageActivity;

class OpenImageClickListener implements View.OnClickListener {
	final FilterSampleActivity activity;

	OpenImageClickListener(FilterSampleActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Cleared first so a bitmap from an earlier click is not shown again; the resized bitmap
		// is preferred over the original preview, and nothing opens when both are null.
		ViewImageActivity.pendingBitmap = null;

		if(activity.resizedBitmap != null)
		{
			ViewImageActivity.pendingBitmap = activity.resizedBitmap;
		}
		else if(activity.previewBitmap != null)
		{
			ViewImageActivity.pendingBitmap = activity.previewBitmap;
		}

		if(ViewImageActivity.pendingBitmap != null)
		{
			Intent intent = new Intent(activity, ViewImageActivity.class);
			activity.startActivity(intent);
		}
	}
}
