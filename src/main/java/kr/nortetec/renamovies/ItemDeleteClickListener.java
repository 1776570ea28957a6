package kr.nortetec.renamovies;

import android.view.View;

/**
 * Asks for confirmation before deleting the list item whose position is in the button's tag.
 */
class ItemDeleteClickListener
    implements android.view.View.OnClickListener
{

    final ItemAdapter adapter;

    ItemDeleteClickListener(ItemAdapter itemadapter)
    {
        adapter = itemadapter;
    }

    @Override
    public void onClick(View view)
    {
        // The tag must be an Integer position.
        int i = ((Integer)view.getTag()).intValue();
        MessageDialog dialog = new MessageDialog(adapter.activity, adapter.activity.getString(StringIds.aS), adapter.activity.getString(StringIds.aT));
        dialog.a(adapter.activity.getString(StringIds.bh), true, new DeleteItemListener(this, i, dialog));
        dialog.b(adapter.activity.getResources().getString(StringIds.c), true, new DialogCancelListener(this, dialog));
        dialog.show();
    }
}
