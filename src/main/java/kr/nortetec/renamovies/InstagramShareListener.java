/*
 * Share button handler that calls shareMovie on the export activity with the Instagram label and
 * that app's package name as the target.
 */
package kr.nortetec.renamovies;

import android.view.View;

class InstagramShareListener
    implements android.view.View.OnClickListener
{

    final ExportMovieActivity activity;

    InstagramShareListener(ExportMovieActivity exportmovieactivity)
    {
        activity = exportmovieactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.shareMovie("Instagram", "com.instagram.android");
    }
}
