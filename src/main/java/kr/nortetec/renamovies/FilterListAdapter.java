/*
 * List adapter for the saved colour filters. Each row shows the setting's toString text and two
 * buttons. All rows share one delete listener and one apply listener, and each button's tag holds
 * its row position so those listeners know which item to act on.
 */
package kr.nortetec.renamovies;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class FilterListAdapter extends ArrayAdapter<ColorFilterSettings> {
	final View.OnClickListener deleteClickListener = new DeleteItemClickListener(this);
	final View.OnClickListener applyClickListener = new FilterItemActionListener(this);

	/**
	 * The same list object handed to the ArrayAdapter constructor, so removing from it changes
	 * what the adapter shows once notifyDataSetChanged runs.
	 */
	ArrayList<ColorFilterSettings> items;
	final FilterSampleActivity activity;

	public FilterListAdapter(FilterSampleActivity activity, Context context, int textViewResourceId, ArrayList<ColorFilterSettings> objects){
		super(context, textViewResourceId, objects);

		this.activity = activity;

		items = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row layout on each call.
		View view = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.filter_list_item, null);
		TextView option_type = (TextView)view.findViewById(R.id.filterOptionType);

		option_type.setText(items.get(position).toString());

		Button deleteButton = (Button) view.findViewById(R.id.filterDeleteButton);

		deleteButton.setOnClickListener(this.deleteClickListener);
		// Non-focusable buttons let taps elsewhere on the row still reach the list's item click
		// listener.
		deleteButton.setFocusable(false);
		deleteButton.setTag(position);

		Button applyButton = (Button) view.findViewById(R.id.filterApplyButton);

		applyButton.setOnClickListener(this.applyClickListener);
		applyButton.setFocusable(false);
		applyButton.setTag(position);

		return view;
	}
}
