/*
 * Binds the list of VideoRecord projects to time_project rows. Each row shows a thumbnail taken
 * from the first frame image of the record's first clip folder, a day label, and delete and select
 * buttons. All rows share one delete listener and one select listener, so each bind stores the row
 * position in the button tags and the listeners read it back on click.
 */
package kr.nortetec.renamovies;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import net.cyritra.libs.image.SmartImageView;

public class TimeListAdapter extends ArrayAdapter<VideoRecord>
{
	final TimeActivity activity;
	/**
	 * The same list given to the ArrayAdapter superclass; DeleteConfirmListener removes entries
	 * from it directly and then calls notifyDataSetChanged.
	 */
	ArrayList<VideoRecord> items;
	final View.OnClickListener deleteListener = new DeleteClickListener(this);
	final View.OnClickListener selectListener = new TimeSelectListener(this);
	
	public TimeListAdapter(TimeActivity activity, Context context, int resourceId, ArrayList<VideoRecord> objects)
	{
		super(context, resourceId, objects);
		this.activity = activity;
		items = objects;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TimeListViewHolder holder;
		
		if (convertView == null)
		{
			LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.time_project, null);
			holder = new TimeListViewHolder(this);
			holder.thumbnail = (SmartImageView)convertView.findViewById(R.id.project_icon);
			holder.titleView = (TextView)convertView.findViewById(R.id.project_title);
			holder.deleteButton = (ImageButton)convertView.findViewById(R.id.project_delete);
			holder.deleteButton.setOnClickListener(deleteListener);
			holder.selectButton = (ImageButton)convertView.findViewById(R.id.project_select);
			holder.selectButton.setOnClickListener(selectListener);
			convertView.setTag(holder);
		}
		else
		{
			holder = (TimeListViewHolder)convertView.getTag();
		}
		
		if (position < items.size() && items.get(position).items.size() > 0)
		{
			// For a folder "abc" this is the tempvid data path followed by "/abc/img00000.jpg",
			// because %05d pads 0 to five digits.
			String thumbnailFileName = FileUtil.getDataPath("tempvid") + "/" + items.get(position).items.get(0).folder + "/" + String.format("img%05d.jpg", 0);
			holder.thumbnail.loadImage(thumbnailFileName);
			holder.titleView.setText(items.get(position).dayLabel);
		}
		
		// Buttons that cannot take focus leave item clicks and focus to the list row itself.
		holder.deleteButton.setFocusable(false);
		// The tags are set on every bind because a recycled row can show a different position.
		holder.deleteButton.setTag(Integer.valueOf(position));
		holder.selectButton.setFocusable(false);
		holder.selectButton.setTag(Integer.valueOf(position));
		return convertView;
	}
}
