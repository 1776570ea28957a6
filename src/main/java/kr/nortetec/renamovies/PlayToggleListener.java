/*
 * Play/pause handler for the export screen. It asks the video view whether it is playing, then
 * calls stopPlayback or startPlayback to match.
 */
package kr.nortetec.renamovies;

import android.view.View;

class PlayToggleListener
    implements android.view.View.OnClickListener
{

    final ExportMovieActivity activity;

    PlayToggleListener(ExportMovieActivity exportmovieactivity)
    {
        activity = exportmovieactivity;
    }

    @Override
    public void onClick(View view)
    {
        if(activity.videoView.isPlaying())
            activity.stopPlayback();
        else
            activity.startPlayback();
    }
}
