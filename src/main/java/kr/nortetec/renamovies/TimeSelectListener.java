/*
 * Opens a project: it reads the row position from the button's tag, stores that record as
 * MediaLibrary's selected item and switches MainActivity to tab 1.
 */
package kr.nortetec.renamovies;

import android.view.View;

class TimeSelectListener implements View.OnClickListener
{
	final TimeListAdapter adapter;
	
	TimeSelectListener(TimeListAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view)
	{
		int position = ((Integer)view.getTag()).intValue();
		VideoRecord item = adapter.items.get(position);
		MediaLibrary.getInstance().selected = item;
		MainActivity.instance.selectTab(1);
	}
}
