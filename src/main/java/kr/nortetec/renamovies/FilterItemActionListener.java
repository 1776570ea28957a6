/*
 * Handles the apply button in a filter row: applies that row's setting, then opens the edit dialog
 * for type 0 or the filter dialog for type 1; other types are only applied.
 */
package kr.nortetec.renamovies;

import android.view.View;

class FilterItemActionListener implements View.OnClickListener {
	final FilterListAdapter adapter;

	FilterItemActionListener(FilterListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		// The row index was stored as the button tag in FilterListAdapter.getView.
		int pos = (Integer) v.getTag();

		adapter.activity.applyFilter(adapter.items.get(pos));

		ColorFilterSettings filterSetting = adapter.items.get(pos);

		if(filterSetting.type == 0) {
			adapter.activity.showFilterEditDialog(filterSetting);
		} else if(filterSetting.type == 1){
			adapter.activity.showFilterDialog(filterSetting);
		}
	}
}
