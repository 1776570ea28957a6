/*
 * Runs when a filter result is ready. It hides the loading dialog, recycles the old preview
 * bitmap, moves filteredBitmap into resizedBitmap, clears filteredBitmap and displays the result.
 */
package kr.nortetec.renamovies;

import android.os.Handler;
import android.os.Message;

class ImageUpdateHandler extends Handler {
    final FilterSampleActivity activity;
    ImageUpdateHandler(FilterSampleActivity activity){
    	super();
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
    	activity.dismissLoadingDialog();
    	
    	if (activity.resizedBitmap != null)	{
    		activity.resizedBitmap.recycle();
    	}
    	
    	activity.resizedBitmap = activity.filteredBitmap;
		activity.filteredBitmap = null;
		
		activity.previewImage.setImageBitmap(activity.resizedBitmap);
		System.gc();
	}
};
