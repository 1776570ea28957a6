/*
 * Carries out a confirmed deletion: removes the record at the captured position from the adapter's
 * list, clears each clip folder under the tempvid data path, drops the record from the database,
 * closes the dialog and refreshes the list.
 */
package kr.nortetec.renamovies;

import android.view.View;

import java.io.File;

class DeleteConfirmListener implements View.OnClickListener
{
	final DeleteClickListener parent;
	private final int position;
	private final MessageDialog dialog;
	
	DeleteConfirmListener(DeleteClickListener parent, int position, MessageDialog dialog)
	{
		this.parent = parent;
		this.position = position;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view)
	{
		// remove returns the record, which is still needed below for its clip folders and name.
		VideoRecord item = parent.adapter.items.remove(position);
		for (int i = 0; i < item.items.size(); i++)
		{
			File dir = new File(FileUtil.getDataPath("tempvid") + "/" + item.items.get(i).folder);
			if (dir != null && dir.exists())
			{
				// The folder's files go first because File.delete removes a directory only when it
				// is empty.
				FileUtil.deleteFilesIn(dir.getAbsolutePath());
				dir.delete();
			}
		}
		MovieDatabase.getInstance().removeVideoList(item.name);
		MovieDatabase.getInstance().removeProject(item);
		dialog.cancel();
		if (parent.adapter.items.size() == 0)
		{
			parent.adapter.activity.emptyLayout.setVisibility(View.GONE);
		}
		parent.adapter.notifyDataSetChanged();
	}
}
