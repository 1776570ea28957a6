package kr.nortetec.renamovies;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a clip row stops any preview and shows that clip's first frame.
 */
class ItemClickListener implements AdapterView.OnItemClickListener
{
	final EditVideoListActivity activity;

	ItemClickListener(EditVideoListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		activity.stopPlayback();
		activity.selectItem(position);
		activity.listAdapter.notifyDataSetChanged();
	}
}
