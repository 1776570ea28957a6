/*
 * Click handler on the export screen with no precondition. The result is set before onBackPressed,
 * the same order AgreementConfirmListener uses once its box is checked.
 */
package kr.nortetec.renamovies;

import android.app.Activity;
import android.view.View;

/**
 * Reports RESULT_OK and leaves the export screen.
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
        activity.setResult(Activity.RESULT_OK);
        activity.onBackPressed();
    }
}
