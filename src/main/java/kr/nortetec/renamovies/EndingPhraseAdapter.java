/*
 * Supplies the rows of the ending-phrase color picker, where each row shows an item's color as its
 * background and a check mark only while that item is selected. Rows are recycled, and their two
 * views are looked up once per inflated row and cached in an EndingPhraseViewHolder kept in the
 * view's tag.
 */
package kr.nortetec.renamovies;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import net.cyritra.libs.image.SquareImageView;

public class EndingPhraseAdapter extends BaseAdapter
{
	final SetEndingPhrasesActivity activity;
	Context context;
	int style;
	EndingPhraseItem items[];

	public EndingPhraseAdapter(SetEndingPhrasesActivity activity, Context context, int style, EndingPhraseItem items[])
	{
		super();

		this.activity = activity;
		this.context = context;
		this.style = style;
		this.items = items;
	}

	public int getCount()
	{
		return items.length;
	}

	public Object getItem(int position)
	{
		return null;
	}

	public long getItemId(int position)
	{
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		EndingPhraseViewHolder holder;

		// convertView is null only when no recycled row is available; then the layout is inflated
		// and both views are cached in a new holder.
		if(v == null)
		{
			holder = new EndingPhraseViewHolder(this);

			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.ending_phrase_item, null);

			holder.colorView = (SquareImageView)v.findViewById(R.id.colorView);
			holder.checkView = (SquareImageView)v.findViewById(R.id.checkView);

			v.setTag(holder);
		}
		else
		{
			holder = (EndingPhraseViewHolder)v.getTag();
		}

		// color is an ARGB color, e.g. 0xFFFF0000 paints solid red.
		holder.colorView.setBackgroundColor(items[position].color);

		// The check is set to GONE rather than left alone because a recycled row may still show
		// the check of the item it displayed before.
		if(items[position].selected)
		{
			holder.checkView.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.checkView.setVisibility(View.GONE);
		}

		return v;
	}
}
