/*
 * One movie project: its clips in items, the aspect choice in position, the soundtrack as type,
 * path and progress (start offset in seconds), the ending title with its colour in index, and two
 * preset labels. The no-argument constructor names a new project after the current time and takes
 * defaults from the first built-in track, filter and mask; the full constructor restores saved
 * values and rebuilds dayLabel from the name. getTotalCount sums clip durations for the length
 * limits.
 */
package kr.nortetec.renamovies;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;

public class VideoRecord {
    public String name = "";
    /**
     * Project names use this pattern, which lets the full constructor parse them back into a date
     * for dayLabel.
     */
    public static SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    public static SimpleDateFormat dayFormat = new SimpleDateFormat("MM.dd");
    public String dayLabel = "";
    public ArrayList<VideoItem> items = null;
    public int position;
    public int type = 0;
    public String path = "";
    public float progress = 0.0f;
    public int index = -1;
    public String title = "";
    public String formatLabel;
    public String extraLabel;

    public VideoRecord() {
        GregorianCalendar cal = new GregorianCalendar();
        this.name = fileNameFormat.format(cal.getTime());
        this.dayLabel = dayFormat.format(cal.getTime());
        this.items = new ArrayList<VideoItem>();
        this.position = 0;
        this.type = 0;
        this.path = MusicLibrary.getTracks().get(0).name;
        this.progress = 0.0f;
        this.index = -1;
        this.title = "";
        this.formatLabel = FilterPresets.getPresetFilters().get(0).name;
        this.extraLabel = MaskPresets.getPresetMasks().get(0).name;
    }

    public VideoRecord(String name, ArrayList<VideoItem> items, int position, int type, String path, float progress, int index, String title, String formatLabel, String extraLabel) {
        this.name = name;
        try {
            GregorianCalendar cal = new GregorianCalendar();
            Date date = fileNameFormat.parse(name);
            cal.setTime(date);
            this.dayLabel = dayFormat.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            this.dayLabel = name;
        }
        this.items = items;
        // A null list becomes an empty one, so a constructed record starts with a list.
        if (this.items == null) {
            this.items = new ArrayList<VideoItem>();
        }
        this.position = position;
        this.type = type;
        this.path = path;
        this.progress = progress;
        this.index = index;
        this.title = title;
        this.formatLabel = formatLabel;
        this.extraLabel = extraLabel;
    }

    /**
     * Returns 0 for a null or empty list; callers treat the sum as seconds.
     */
    public int getTotalCount() {
        int c = 0;
        if (this.items != null) {
            Iterator<VideoItem> it = this.items.iterator();
            while (it.hasNext()) {
                c += it.next().duration;
            }
        }
        return c;
    }
}
