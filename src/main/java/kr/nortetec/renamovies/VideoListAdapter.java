/*
 * Adapter for the clip list. New rows are inflated once, and their views are cached in an
 * ItemViewHolder kept as the row's tag, so recycled rows skip the lookups. Each call fills the row
 * from the clip at that position and marks it selected when it matches the activity's
 * selectedPosition. It also stores the position on the row's button, which all rows share with one
 * delete listener.
 */
package kr.nortetec.renamovies;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import net.cyritra.libs.MediaUtils;
import net.cyritra.libs.image.SquareImageView;

/**
 * Rows of the clip list in EditVideoListActivity: each clip's thumbnail, folder name and length,
 * with a button that asks to delete the clip. The shown clip's row is marked selected.
 */
public class VideoListAdapter extends ArrayAdapter<VideoItem>
{
	final EditVideoListActivity activity;
	ArrayList<VideoItem> items;
	final int layoutRes;
	/**
	 * One listener serves every row; the row it came from is told apart by the position tag set in
	 * getView.
	 */
	final View.OnClickListener deleteListener = new ItemDeleteClickListener(this);

	public VideoListAdapter(EditVideoListActivity context, EditVideoListActivity activity, int resourceId, ArrayList<VideoItem> objects)
	{
		super(context, resourceId, objects);
		this.activity = activity;
		layoutRes = resourceId;
		items = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ItemViewHolder holder;

		// A null convertView means there is no recycled row, so it is inflated and its views are
		// found and cached; otherwise the cached holder is reused.
		if (convertView == null)
		{
			LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(layoutRes, null);
			holder = new ItemViewHolder(this);
			holder.container = (FrameLayout)convertView.findViewById(R.id.container);
			holder.thumbnail = (SquareImageView)convertView.findViewById(R.id.thumbnail);
			holder.titleView = (TextView)convertView.findViewById(R.id.title);
			holder.subtitleView = (TextView)convertView.findViewById(R.id.subtitle);
			holder.menuButton = (ImageButton)convertView.findViewById(R.id.menu_button);
			holder.menuButton.setOnClickListener(deleteListener);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ItemViewHolder)convertView.getTag();
		}

		// A position outside the list leaves a recycled row showing its old clip; only the
		// selection and the tag below are updated.
		if (position < items.size())
		{
			VideoItem item = items.get(position);
			// thumb00000.jpg is the clip's first frame, already small, mirrored and rotated.
			String thumbnailFileName = FileUtil.getDataPath("tempvid") + "/" + item.folder + "/" + String.format("thumb%05d.jpg", 0);
			holder.thumbnail.setImageBitmap(MediaUtils.decodeFile(thumbnailFileName, false));
			holder.titleView.setText(item.folder);
			// duration is whole seconds, so a 7-second clip shows "7s".
			holder.subtitleView.setText(String.format("%ds", item.duration));
		}
		holder.container.setSelected(position == activity.selectedPosition);

		// A focusable button inside a list row keeps the row from receiving item clicks, so taps
		// on the row still reach ItemClickListener.
		holder.menuButton.setFocusable(false);
		// This is reset on every call because a recycled row may now stand at a different
		// position.
		holder.menuButton.setTag(Integer.valueOf(position));
		return convertView;
	}
}
