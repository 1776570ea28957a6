package kr.nortetec.renamovies;

import java.io.File;

/**
 * Removes the clip at the first index it is given, as the delete button does: stops and clears
 * the preview of that clip, deletes its frame folder, saves the list again and redraws it.
 * The second index is not used.
 */
class RemoveListener implements PairCallback
{
	final EditVideoListActivity activity;

	RemoveListener(EditVideoListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void apply(int which, int unused)
	{
		if (which == activity.selectedPosition)
		{
			if (activity.playing)
				activity.stopPlayback();
			activity.selectItem(-1);
		}
		VideoItem removed = MediaLibrary.getInstance().selected.items.remove(which);
		File file = new File(FileUtil.getDataPath("tempvid") + "/" + removed.folder);
		if (file.exists())
		{
			FileUtil.deleteFilesIn(file.getAbsolutePath());
			file.delete();
		}
		MovieDatabase.getInstance().removeVideoList(MediaLibrary.getInstance().selected.name);
		MovieDatabase.getInstance().saveVideoList(MediaLibrary.getInstance().selected.name, MediaLibrary.getInstance().selected.items);
		if (activity.selectedPosition >= 0)
			activity.selectedPosition = MediaLibrary.getInstance().selected.items.indexOf(activity.currentItem);
		activity.listAdapter.notifyDataSetChanged();
	}
}
