/*
 * Opens a confirmation dialog for deleting a clip row. Its positive button gets a
 * DeleteItemListener bound to the row position, and its negative button only closes the dialog.
 */
package kr.nortetec.renamovies;

import android.view.View;

class ItemDeleteClickListener
    implements android.view.View.OnClickListener
{

    final VideoListAdapter adapter;

    ItemDeleteClickListener(VideoListAdapter itemadapter)
    {
        adapter = itemadapter;
    }

    @Override
    public void onClick(View view)
    {
        // The view's tag must hold an Integer position, or the cast fails.
        int position = ((Integer)view.getTag()).intValue();
        MessageDialog dialog = new MessageDialog(adapter.activity, adapter.activity.getString(R.string.aS), adapter.activity.getString(R.string.aT));
        dialog.setPositiveButton(adapter.activity.getString(R.string.bh), true, new DeleteItemListener(this, position, dialog));
        dialog.setNegativeButton(adapter.activity.getResources().getString(R.string.c), true, new DialogCancelListener(this, dialog));
        dialog.show();
    }
}
