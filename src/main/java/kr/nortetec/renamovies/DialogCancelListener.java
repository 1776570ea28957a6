/*
 * Negative-button handler for the delete dialog opened by ItemDeleteClickListener. It only cancels
 * the dialog and leaves the list and files untouched.
 */
package kr.nortetec.renamovies;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final ItemDeleteClickListener parent;

    private final MessageDialog dialog;

    DialogCancelListener(ItemDeleteClickListener parent, MessageDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
