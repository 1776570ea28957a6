package kr.nortetec.renamovies;

public final class DimenResourceIds {
    /**
     * The raw id of the ProgressDialogTheme style (pinned in res/values/public.xml), which
     * ProgressDialog passes to Dialog as its theme.
     */
    public static final int progressDialogTheme;

    static {
        progressDialogTheme = 2131165211;
    }
}
