/*
 * Asks the export activity to share the movie, giving the KakaoStory label and the package name of
 * that app.
 */
package kr.nortetec.renamovies;

import android.view.View;

class KakaoStoryShareListener
    implements android.view.View.OnClickListener
{

    final ExportMovieActivity activity;

    KakaoStoryShareListener(ExportMovieActivity exportmovieactivity)
    {
        activity = exportmovieactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.shareMovie("KakaoStory", "com.kakao.story");
    }
}
