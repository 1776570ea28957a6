/*
 * Click handler that only dismisses the given dialog. The stored activity reference is not used by
 * onClick.
 */
package kr.nortetec.renamovies;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class DismissDialogClickListener implements OnClickListener {
    final FilterSampleActivity activity;
    private final Dialog dialog;
    
    DismissDialogClickListener(FilterSampleActivity activity, Dialog dialog){
        super();
    	this.activity = activity;
    	this.dialog = dialog;
    }
    
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
};
