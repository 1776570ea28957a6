/*
 * Keeps a lazily built, process-wide list of color filter presets and looks them up by name.
 * getPresetFilters fills the static list on first use and returns that same list object on every
 * call, so findFilterByName and all other callers share it. resolveFilterCurves turns a chosen
 * FilterItem or a curves file path into one filter expression string. The first eight presets pass
 * an inline expression and true as the last argument. The other nine name .acv files with
 * PackCatalog.filterPackId and false.
 */
package kr.nortetec.renamovies;

import java.util.ArrayList;
import java.util.Iterator;

public class FilterPresets {
	/**
	 * Stays null until the first getPresetFilters call. The list itself is handed out, so anything
	 * a caller adds or removes changes what later lookups see.
	 */
	private static ArrayList<FilterItem> presets = null;

	/**
	 * A non-empty filter label takes priority. Otherwise a non-empty acvPath becomes a curves file
	 * expression, e.g. acvPath "x.acv" gives curves=psfile='x.acv'. An empty result means no
	 * filter. When filter is null or its label is empty, acvPath must be non-null.
	 */
	public static String resolveFilterCurves(FilterItem filter, String acvPath) {
		String lutLine;

		// When filter is non-null, its label must also be non-null, because length() is called on
		// it.
		if (filter != null && filter.label.length() > 0)
		{
			lutLine = filter.label;
		}
		else if (acvPath.length() > 0)
		{
			lutLine = "curves=psfile='" + acvPath + "'";
		}
		else
			lutLine = "";
		return lutLine;
	}

    /**
     * Returns the live static list in insertion order. findFilterByName scans it in that order and
     * stops at the first match.
     */
    public static ArrayList<FilterItem> getPresetFilters() {
        if (presets == null) {
            presets = new ArrayList<FilterItem>();
        }

        boolean needFilter = false;
        // Entries are added only while the list is empty, so repeated calls do not duplicate them.
        // If a caller clears the list, the next call refills it with fresh objects.
        if (presets.size() == 0) {
            needFilter = true;
        }
        if (needFilter)
        {
	        // Names must stay distinct ignoring case, because a lookup returns only the first
	        // case-insensitive match. "None" carries an empty expression, so resolving it yields
	        // no filter unless an acvPath is given.
	        presets.add(new FilterItem("None", "Basic", true, "", "filter_none.png",
			        "", "", true));
        	presets.add(new FilterItem("Bright", "Basic", true, "hdr_ar.acv", "filter_bright.png",
					"curves=master='0/0 .22/.33 .6/.77 1/1'", "", true));
        	presets.add(new FilterItem("BabyFace", "Basic", true, "magicskin_ar.acv", "filter_babyface.png",
					"curves=master='0/0 .62/.67 1/1':g='0/0 .37/.48 1/1':b='0/0 .48/.61 1/1'", "", true));
	        presets.add(new FilterItem("Vintage", "Basic", true, "hdr_ar.acv", "filter_vintage.png",
					"curves=vintage", "", true));
	        presets.add(new FilterItem("Memories", "Basic", true, "memories_ar.acv", "filter_memories.png",
					"curves=master='0/.07 .65/.74 1/.92':r='0/0 .82/.79 1/.89':g='0/0 .72/.76 1/1':b='0/0 .59/.53 1/1',vignette=PI/4", "", true));
	        presets.add(new FilterItem("Cold", "Basic", true, "cold_ar.acv", "filter_cold.png",
					"curves=master='0/0 .58/.69 1/1':g='0/0 .46/.52 1/1':b='0/.07 .45/.66 .9/1',vignette=PI/6", "", true));
	        presets.add(new FilterItem("Elegancy", "Basic", true, "elegancy_ar.acv", "filter_elegancy.png",
					"curves=master='.05/.11 .52/.73 1/1':r='.07/0 .44/.47 1/.87':g='.03/0 .49/.48 1/.94'", "", true));
	        presets.add(new FilterItem("Grayscale", "Basic", true, "", "filter_grayscale.png",
					"colorchannelmixer=.3:.4:.3:0:.3:.4:.3:0:.3:.4:.3", "", true));
	        // From here on the expression string is empty and the preset depends on its .acv file
	        // and pack id instead.
	        presets.add(new FilterItem("Emerald", "Basic", true, "Emerald.acv", "filter_emerald.png", "", PackCatalog.filterPackId, false));
	        presets.add(new FilterItem("Redsunset", "Basic", true, "Redsunset.acv", "filter_redsunset.png", "", PackCatalog.filterPackId, false));
	        presets.add(new FilterItem("Contrast", "Basic", true, "Contrast.acv", "filter_contrast.png", "", PackCatalog.filterPackId, false));
	        presets.add(new FilterItem("Cool", "Basic", true, "Cool.acv", "filter_cool.png", "", PackCatalog.filterPackId, false));
	        presets.add(new FilterItem("Golden", "Basic", true, "Golden.acv", "filter_golden.png", "", PackCatalog.filterPackId, false));
	        presets.add(new FilterItem("Retro", "Basic", true, "retro_ar.acv", "filter_retro.png", "", PackCatalog.filterPackId, false));
	        presets.add(new FilterItem("Rouge", "Basic", true, "Rouge.acv", "filter_rouge.png", "", PackCatalog.filterPackId, false));
	        presets.add(new FilterItem("Aesthetic", "Basic", true, "Aesthetic.acv", "filter_aesthetic.png", "", PackCatalog.filterPackId, false));
	        presets.add(new FilterItem("Crossprocess", "Basic", true, "crossprocess.acv", "filter_crossprocess.png", "", PackCatalog.filterPackId, false));
        }

        return presets;
    }

    public static FilterItem findFilterByName(String name)
    {
        ArrayList<FilterItem> list = FilterPresets.getPresetFilters();

        if (list != null) {
            // Iterates the static field, which is the same object as list once getPresetFilters
            // has returned. A null or unknown name matches nothing, because equalsIgnoreCase is
            // false for null, so the method returns null.
            Iterator<FilterItem> iter = presets.iterator();

            while (iter.hasNext()) {
                FilterItem item = iter.next();
                if (item.name.equalsIgnoreCase(name)) {
                    return item;
                }
            }
        }
        return null;
    }
}
