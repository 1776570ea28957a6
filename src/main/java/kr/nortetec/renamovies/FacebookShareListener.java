/*
 * Click handler that has the export screen share the movie, passing a label and the Facebook app's
 * package name.
 */
package kr.nortetec.renamovies;

import android.view.View;

class FacebookShareListener
    implements android.view.View.OnClickListener
{

    final ExportMovieActivity activity;

    FacebookShareListener(ExportMovieActivity exportmovieactivity)
    {
        activity = exportmovieactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.shareMovie("Facebook", "com.facebook.katana");
    }
}
