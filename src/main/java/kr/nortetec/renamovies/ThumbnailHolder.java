/*
 * Caches the two images, the play button and the two text views of one MusicListAdapter row; owner
 * is the adapter passed in.
 */
package kr.nortetec.renamovies;

import android.widget.ImageButton;
import android.widget.TextView;

import net.cyritra.libs.image.SquareImageView;

class ThumbnailHolder
{
	final MusicListAdapter owner;
	SquareImageView backdropImage;
	SquareImageView posterImage;
	ImageButton playButton;
	TextView titleText;
	TextView subtitleText;

	ThumbnailHolder(MusicListAdapter owner)
	{
		this.owner = owner;
	}
}
