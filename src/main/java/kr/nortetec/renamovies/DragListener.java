package kr.nortetec.renamovies;

import java.util.ArrayList;

/**
 * Told by the clip list where a dragged row was released: moves the clip from one index to the
 * other in the project, keeps the selection on the shown clip and redraws the list.
 */
class DragListener implements OnRangeChangedListener
{
	final EditVideoListActivity activity;

	DragListener(EditVideoListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void apply(int from, int to)
	{
		ArrayList<VideoItem> items = MediaLibrary.getInstance().selected.items;
		VideoItem item = items.remove(from);
		items.add(to, item);
		if (activity.currentItem != null)
			activity.selectedPosition = items.indexOf(activity.currentItem);
		activity.listAdapter.notifyDataSetChanged();
	}
}
