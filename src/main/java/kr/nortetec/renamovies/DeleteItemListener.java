/*
 * Confirms a delete from the clip list. It removes the item at the captured position from the
 * selected project, deletes that item's frame folder under tempvid and rewrites the stored list,
 * then realigns the activity's selection and refreshes the list.
 */
package kr.nortetec.renamovies;

import android.view.View;

import java.io.File;

class DeleteItemListener
    implements android.view.View.OnClickListener
{

    final ItemDeleteClickListener parent;
    private final MessageDialog dialog;
    private final int position;

    DeleteItemListener(ItemDeleteClickListener itemdeleteclicklistener, int position, MessageDialog messagedialog)
    {
        parent = itemdeleteclicklistener;
        this.position = position;
        dialog = messagedialog;
    }

    @Override
    public void onClick(View view)
    {
        // Deleting the selected clip first stops its playback and clears the selection with -1.
        if(position == parent.adapter.activity.selectedPosition)
        {
            if(parent.adapter.activity.playing)
                parent.adapter.activity.stopPlayback();
            parent.adapter.activity.selectItem(-1);
        }
        VideoItem removed = MediaLibrary.getInstance().selected.items.remove(position);
        File file = new File((new StringBuilder(String.valueOf(FileUtil.getDataPath("tempvid")))).append("/").append(removed.folder).toString());
        if(file != null && file.exists())
        {
            // The folder's files go first because File.delete cannot remove a non-empty directory.
            FileUtil.deleteFilesIn(file.getAbsolutePath());
            file.delete();
        }
        MovieDatabase.getInstance().removeVideoList(MediaLibrary.getInstance().selected.name);
        MovieDatabase.getInstance().saveVideoList(MediaLibrary.getInstance().selected.name, MediaLibrary.getInstance().selected.items);
        // Removal shifts later indices down, so a surviving selection is found again by identity.
        // For example, deleting index 1 moves a selection at 3 to 2.
        if(parent.adapter.activity.selectedPosition >= 0)
        {
            for(int i = 0; i < MediaLibrary.getInstance().selected.items.size(); i++)
            {
                VideoItem item = MediaLibrary.getInstance().selected.items.get(i);
                if(parent.adapter.activity.currentItem == item)
                {
                    parent.adapter.activity.selectedPosition = i;
                    break;
                }
            }

        }
        dialog.cancel();
        parent.adapter.activity.listAdapter.notifyDataSetChanged();
    }
}
