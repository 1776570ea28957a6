package kr.nortetec.renamovies;

import android.view.View;
import android.widget.AdapterView;

import net.cyritra.libs.Logger;

/**
 * Makes the tapped color swatch the only selected one: it clears every entry's flag, marks the
 * tapped position, copies its color into textColor and refreshes the adapter so check marks
 * redraw.
 */
class EndingPhrasesItemClickListener implements AdapterView.OnItemClickListener
{
	final SetEndingPhrasesActivity activity;

	EndingPhrasesItemClickListener(SetEndingPhrasesActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		Logger.debug("SetEndingPhrasesActivity", "FolderList " + position + "nd item clicked...");

		// Clearing all flags before setting one leaves exactly one swatch checked.
		for(int i = 0; i < activity.colorOptions.length; i++)
		{
			activity.colorOptions[i].selected = false;
		}

		activity.colorOptions[position].selected = true;

		activity.textColor = activity.colorOptions[position].color;

		activity.colorAdapter.notifyDataSetChanged();
	}
}
