/*
 * Keeps a lazily built, process-wide list of overlay mask presets and looks them up by name, in
 * the same way FilterPresets handles filters. getPresetMasks fills the static list on first use
 * and returns that same object to every caller. findMaskByName returns the first entry whose name
 * matches ignoring case. The first ten presets pass true as the last argument. The remaining
 * twelve carry PackCatalog.overlayPackId and false.
 */
package kr.nortetec.renamovies;

import java.util.ArrayList;
import java.util.Iterator;

public class MaskPresets {
    /**
     * Stays null until the first getPresetMasks call. Callers receive this list itself, so any
     * change they make is visible to later lookups.
     */
    private static ArrayList<OverlayItem> presets = null;

    public static ArrayList<OverlayItem> getPresetMasks() {
        if (presets == null) {
            presets = new ArrayList<OverlayItem>();
        }

        boolean needMask = false;
        // Filling happens only while the list is empty, which keeps repeated calls from adding
        // duplicates. A list that a caller has emptied is refilled on the next call.
        if (presets.size() == 0) {
            needMask = true;
        }
        if (needMask)
        {
	        // "None" has an empty image name and stands for no mask. Every name must stay distinct
	        // ignoring case, or later entries become unreachable by name.
	        presets.add(new OverlayItem("None", "Basic", true, "",  "mask_none.png", false, 0, "", true));
        	presets.add(new OverlayItem("Precious", "Basic", true, "label.png",  "mask_1_precious.png", false, 0, "", true));
	        presets.add(new OverlayItem("Notebook", "Basic", true, "note.png",  "mask_2_notebook.png", false, 0, "", true));
	        presets.add(new OverlayItem("Stamp", "Basic", true, "stamp.png",  "mask_3_stamp.png", false, 0, "", true));
	        presets.add(new OverlayItem("Heart", "Basic", true, "heart_light.png",  "mask_4_heartLight.png", false, 0, "", true));
	        presets.add(new OverlayItem("Light", "Basic", true, "light.png",  "mask_5_light.png", false, 0, "", true));
	        presets.add(new OverlayItem("Sunset", "Basic", true, "sunset.png",  "mask_6_sunset.png", false, 0, "", true));
	        presets.add(new OverlayItem("Circle", "Basic", true, "circle_frame.png",  "mask_7_circle.png", false, 0, "", true));
	        presets.add(new OverlayItem("Dot", "Basic", true, "dot.png",  "mask_8_dot.png", false, 0, "", true));
	        presets.add(new OverlayItem("Scratch", "Basic", true, "scratch.png",  "mask_9_scratch.png", false, 0, "", true));
	        // From here on each preset is tied to the overlay pack id.
	        presets.add(new OverlayItem("AnimalFriend", "Basic", true, "animal_friend.png",  "mask_19_animalfriend.png", false, 0, PackCatalog.overlayPackId, false));
	        presets.add(new OverlayItem("FunnyDay", "Basic", true, "funny_day.png",  "mask_19_funnyday.png", false, 0, PackCatalog.overlayPackId, false));
	        presets.add(new OverlayItem("SingingBird", "Basic", true, "singing_bird.png",  "mask_19_singingbird.png", false, 0, PackCatalog.overlayPackId, false));
	        presets.add(new OverlayItem("Forgot", "Basic", true, "forgot.png",  "mask_10_forgot.png", false, 0, PackCatalog.overlayPackId, false));
	        presets.add(new OverlayItem("Happy", "Basic", true, "happy.png",  "mask_11_happy.png", false, 0, PackCatalog.overlayPackId, false));
	        presets.add(new OverlayItem("Girl", "Basic", true, "girl.png",  "mask_12_girl.png", false, 0, PackCatalog.overlayPackId, false));
	        presets.add(new OverlayItem("HighCut", "Basic", true, "highcut.png",  "mask_13_highcut.png", false, 0, PackCatalog.overlayPackId, false));
	        presets.add(new OverlayItem("Special", "Basic", true, "something_special.png",  "mask_14_something.png", false, 0, PackCatalog.overlayPackId, false));
	        presets.add(new OverlayItem("BigHeart", "Basic", true, "heart_big.png",  "mask_15_heart.png", false, 0, PackCatalog.overlayPackId, false));
	        presets.add(new OverlayItem("Line", "Basic", true, "line_frame.png",  "mask_16_lineframe.png", false, 0, PackCatalog.overlayPackId, false));
	        presets.add(new OverlayItem("Butterfly", "Basic", true, "butterfly.png",  "mask_17_butterfly.png", false, 0, PackCatalog.overlayPackId, false));
	        presets.add(new OverlayItem("Vintage", "Basic", true, "vintage.png",  "mask_18_vintage.png", false, 0, PackCatalog.overlayPackId, false));
        }

        return presets;
    }

    public static OverlayItem findMaskByName(String name)
    {
        ArrayList<OverlayItem> list = MaskPresets.getPresetMasks();

        if (list != null) {
            // Scans the static field, which list refers to once getPresetMasks has returned. A
            // null or unmatched name falls through and returns null.
            Iterator<OverlayItem> iter = presets.iterator();

            while (iter.hasNext()) {
                OverlayItem overlay = iter.next();
                if (overlay.name.equalsIgnoreCase(name)) {
                    return overlay;
                }
            }
        }
        return null;
    }
}
