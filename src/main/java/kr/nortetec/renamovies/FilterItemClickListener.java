/*
 * When a filter row itself is tapped, applies the setting at that position in the activity's
 * filter list without opening any dialog.
 */
package kr.nortetec.renamovies;

import android.view.View;
import android.widget.AdapterView;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
	final FilterSampleActivity activity;

	FilterItemClickListener(FilterSampleActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ColorFilterSettings filterSetting = activity.filterList.get(position);

		activity.applyFilter(filterSetting);
	}
}
