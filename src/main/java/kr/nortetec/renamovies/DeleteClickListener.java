/*
 * Handles a project row's delete button by asking first: it reads the row position from the
 * button's tag and opens a dialog whose OK button passes that position to DeleteConfirmListener
 * and whose cancel button only closes it.
 */
package kr.nortetec.renamovies;

import android.view.View;

class DeleteClickListener implements View.OnClickListener
{
	final TimeListAdapter adapter;
	
	DeleteClickListener(TimeListAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view)
	{
		// TimeListAdapter.getView rewrites this tag on every bind, so it matches the row as
		// currently shown.
		int position = ((Integer)view.getTag()).intValue();
		MessageDialog dialog = new MessageDialog(MainActivity.instance, adapter.activity.getString(R.string.title_confirmdelete), adapter.activity.getString(R.string.message_confirmdelete));
		dialog.setPositiveButton(adapter.activity.getString(R.string.ok), true, new DeleteConfirmListener(this, position, dialog));
		dialog.setNegativeButton(adapter.activity.getResources().getString(R.string.cancel), true, new DeleteCancelListener(this, dialog));
		dialog.show();
	}
}
