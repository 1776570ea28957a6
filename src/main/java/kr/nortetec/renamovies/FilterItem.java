package kr.nortetec.renamovies;

public class FilterItem extends FilterItem2 {
    public String label;

    /**
     * The parent's second argument is fixed to "Filters"; label is kept only in this class.
     */
    public FilterItem(String name, String category, boolean purchased, String fileName, String thumbnail, String label, String productId, boolean free) {
        super(name, "Filters", category, purchased, fileName, thumbnail, productId, free);

        this.label = label;
    }
}
