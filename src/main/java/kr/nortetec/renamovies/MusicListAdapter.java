/*
 * Shows every MusicLibrary track as a row with its icon, name and artist, reading the track list
 * on each call. The row whose position equals the activity's audioMode is marked: its title is set
 * selected, its backdrop shows and its play button is removed. Every other row shows the play
 * button instead. Each play button carries its row position as a tag, so the shared click listener
 * can tell which track was tapped.
 */
package kr.nortetec.renamovies;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import net.cyritra.libs.image.SquareImageView;

public class MusicListAdapter extends BaseAdapter
{
	final SetAudioActivity activity;
	
	public MusicListAdapter(SetAudioActivity act)
	{
		activity = act;
	}
	
	public int getCount() 
	{
		return MusicLibrary.getTracks().size();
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
		final ThumbnailHolder holder;
		
		if(convertView == null) 
		{
			holder = new ThumbnailHolder(this);
			
			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.music_item_layout, null);
			holder.posterImage = (SquareImageView)convertView.findViewById(R.id.thumbPosterId);
			holder.backdropImage = (SquareImageView)convertView.findViewById(R.id.thumbBackdropId);
			holder.titleText = (TextView)convertView.findViewById(R.id.thumbTitleId);
			holder.subtitleText = (TextView)convertView.findViewById(R.id.thumbSubtitleId);
			holder.playButton = (ImageButton)convertView.findViewById(R.id.thumbPlayId);
			// The listener is attached once per inflated row. Recycled rows keep it, and only the
			// tag changes.
			holder.playButton.setOnClickListener(activity.clickListener);
			convertView.setTag(holder);
		}
		else 
		{
			holder = (ThumbnailHolder)convertView.getTag();
		}
		
		MusicItem track = MusicLibrary.getTracks().get(position);
		holder.posterImage.setImageResource(track.icon);
		
		String fileName = track.fileName;
		holder.titleText.setText(track.name);
		holder.subtitleText.setText(track.artist);
		
		// Rows without a file, such as "No Music", hide the subtitle but keep its space.
		if(fileName.length() > 0)
		{
			holder.subtitleText.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.subtitleText.setVisibility(View.INVISIBLE);
		}
		
		if(position == activity.audioMode)
		{
			holder.titleText.setSelected(true);
			holder.backdropImage.setVisibility(View.VISIBLE);
			// GONE removes the button's space entirely in the selected row, not just its drawing.
			holder.playButton.setVisibility(View.GONE);
		}
		else
		{
			holder.titleText.setSelected(false);
			holder.backdropImage.setVisibility(View.GONE);
			holder.playButton.setVisibility(View.VISIBLE);
		}
		
		// Keeping the button unfocusable lets taps on the rest of the row still reach the list's
		// own item handling.
		holder.playButton.setFocusable(false);
		// Set on every bind, because a recycled row's button still holds the position of the row
		// it showed before.
		holder.playButton.setTag(position);
        
		return convertView;
	}
}
