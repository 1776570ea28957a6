package kr.nortetec.renamovies;

import android.view.View;

/**
 * Share handler that calls the export activity's shareMovie with the Youtube label and the package
 * name of that app.
 */
class YoutubeShareListener
    implements android.view.View.OnClickListener
{

    final ExportMovieActivity activity;

    YoutubeShareListener(ExportMovieActivity exportmovieactivity)
    {
        activity = exportmovieactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.shareMovie("Youtube", "com.google.android.youtube");
    }
}
