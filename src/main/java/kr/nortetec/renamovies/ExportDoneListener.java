package kr.nortetec.renamovies;

import android.view.View;

/**
 * Reports RESULT_OK (-1) and leaves the export screen.
 */
class ExportDoneListener
    implements android.view.View.OnClickListener
{

    final ExportMovieActivity activity;

    ExportDoneListener(ExportMovieActivity exportmovieactivity)
    {
        activity = exportmovieactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.setResult(-1);
        activity.onBackPressed();
    }
}
