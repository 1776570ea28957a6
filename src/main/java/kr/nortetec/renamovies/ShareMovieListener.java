/*
 * Generic share handler that calls shareMovie with an empty package name, where the app-specific
 * share listeners pass one.
 */
package kr.nortetec.renamovies;

import android.view.View;

class ShareMovieListener
    implements android.view.View.OnClickListener
{

    final ExportMovieActivity activity;

    ShareMovieListener(ExportMovieActivity exportmovieactivity)
    {
        activity = exportmovieactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.shareMovie("Share Movie", "");
    }
}
