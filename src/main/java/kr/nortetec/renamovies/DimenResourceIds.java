package kr.nortetec.renamovies;

public final class DimenResourceIds {
    /**
     * This is a raw resource ID and must match the built dimension resources to resolve.
     */
    public static final int dimenResourceId;

    static {
        dimenResourceId = 2131165211;
    }
}
