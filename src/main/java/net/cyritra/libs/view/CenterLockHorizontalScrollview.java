/*
 * Horizontal scroll view whose single child layout is filled, on setAdapter, with one view per
 * adapter item.
 */
package net.cyritra.libs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;

public class CenterLockHorizontalScrollview extends HorizontalScrollView {
    Context context;
    int scrollOffset = 0;

    public CenterLockHorizontalScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        this.setSmoothScrollingEnabled(true);
    }

    private void fillChildren(BaseAdapter baseAdapter) throws ChildMissingException {
        if (getChildCount() == 0) {
            // Without a first child there is no container to fill. setAdapter catches this
            // exception and only prints its stack trace.
            throw new ChildMissingException("CenterLockHorizontalScrollView must have one child");
        }

        if (getChildCount() == 0 || baseAdapter == null) return;

        ViewGroup vg = (ViewGroup) getChildAt(0);

        // Old children are removed first, so a repeated setAdapter call replaces the items instead
        // of adding to them. Every view is created fresh, with no convertView.
        vg.removeAllViews();

        for(int i=0; i < baseAdapter.getCount(); i++){
            vg.addView(baseAdapter.getView(i, null, vg));
        }
    }

    public void setAdapter(Context context, BaseAdapter baseAdapter) {
        try {
            fillChildren(baseAdapter);
        } catch (ChildMissingException e) {
            e.printStackTrace();
        }
    }
}
