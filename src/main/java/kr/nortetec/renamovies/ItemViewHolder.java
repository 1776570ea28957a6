/*
 * Holds the title, subtitle, thumbnail, menu button and container views of one list row, plus the
 * adapter passed in at construction.
 */
package kr.nortetec.renamovies;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import net.cyritra.libs.image.SquareImageView;

class ItemViewHolder {
    TextView subtitleView;

    SquareImageView thumbnail;

    ImageButton menuButton;

    TextView titleView;

    FrameLayout container;
    final VideoListAdapter adapter;

    ItemViewHolder(VideoListAdapter adapter) {
        this.adapter = adapter;
    }
}
