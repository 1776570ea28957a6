/*
 * Lists audio files from one of two storage volumes and previews the chosen file through a single
 * MediaPlayer. onCreate gathers the mount paths, assigns the external and internal roots, creates
 * the player and calls switchStorage(true), which shows a progress dialog and starts a
 * MediaScanThread. Sorting works the same way with a SortThread, and a showing progress dialog
 * blocks a new sort from starting. Playback is stopped on pause, ringing, storage switch and track
 * completion, released on back and destroy, and rebuilt after a player error.
 */
package kr.nortetec.renamovies;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;

import net.cyritra.libs.Logger;

public class SelectMP3Activity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, RingingListener {
    /**
     * Written only by sortMusic and read by showSortDialog to pre-check a radio button, so a later
     * instance reopens with the last choice.
     */
    public static boolean sortAscending = true;
    public static int sortKey = 0;
    static final Comparator<AudioFile> comparator = new MediaComparator();
    MediaListAdapter listAdapter;
    public ImageView backgroundView;
    public Button internalTab;
    public Button externalTab;
    public ImageButton prevButton;
    public ImageButton nextButton;
    public ImageButton playButton;
    ListView listView;
    ArrayList<AudioFile> musicItems = new ArrayList<>();
    /**
     * Cleared by sortMusic just before each SortThread starts, so the thread always begins with it
     * empty.
     */
    ArrayList<AudioFile> pendingItems = new ArrayList<>();
    /**
     * -1 means nothing is selected; switchStorage resets it together with selectedPath.
     */
    public int selectedIndex = -1;
    public String selectedPath = "";
    public MediaPlayer mediaPlayer = null;
    public int position = 0;
    /**
     * Starts false so that onCreate's switchStorage(true) passes the inequality check and runs the
     * first scan.
     */
    boolean isInternal = false;
    public ProgressDialog progressDialog;

    /**
     * Holds only the storage paths that contain no dot; onCreate fills it and derives both roots
     * from it.
     */
    private ArrayList<String> fileNames = null;
    String internalPath = "";
    String externalPath = "";
    String currentPath = "";

    Handler handler = new ListUpdateHandler(this);

    /**
     * Returns at once when the requested volume is already current. currentPath is overwritten
     * even when the chosen root is empty and only the toast is shown; in that case isInternal, the
     * tabs and the selection stay as they were.
     */
    void switchStorage(boolean toInternal) {
        if (isInternal != toInternal) {
            if (toInternal) {
                currentPath = externalPath;
            } else {	// to external
                currentPath = internalPath;
            }
            if (currentPath.length() <= 0) {
                Toast.makeText(this, getString(toInternal ? R.string.noInternalStorage : R.string.noExternalStorage), Toast.LENGTH_SHORT).show();
            } else {
                isInternal = toInternal;
                // Exactly one tab gets tabSelectedColor; the other gets tabNormalColor.
                internalTab.setTextColor(getResources().getColor(isInternal ? R.color.tabSelectedColor : R.color.tabNormalColor));
                externalTab.setTextColor(getResources().getColor(isInternal ? R.color.tabNormalColor : R.color.tabSelectedColor));
                // Preview stops and the selection clears before the rescan, so nothing from the
                // old list keeps playing or stays selected.
                stopPlayer();
                selectedIndex = -1;
                selectedPath = "";

                Environment.getExternalStorageDirectory().getAbsolutePath();

                // The progress dialog is shown before the scan thread starts. sortMusic refuses to
                // start a sort while this dialog is showing.
                progressDialog = new ProgressDialog(SelectMP3Activity.this, getString(R.string.loadingMusic));
                progressDialog.show();
                new MediaScanThread(SelectMP3Activity.this).start();
            }
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, each padded to two digits. Example:
     * 3725000 ms gives 3725 s, 1 h, 125 s left, 2 min and 5 s, so "01:02:05". Hours above 99 print
     * in full, e.g. "100:00:00", and a negative input such as -5000 clamps to "00:00:00".
     */
    public String formatTime(int timeMSec) {
        int nTimeSec = timeMSec / 1000;
        int nHours = nTimeSec / 3600;
        int nMinutes = (nTimeSec % 3600) / 60;
        int nSeconds = (nTimeSec % 3600) % 60 % 60 ;
        String szTime = "";
        if (nHours < 0) nHours = 0;
        if (nSeconds < 0) nSeconds = 0;
        if (nMinutes < 0) nMinutes = 0;
        if (nSeconds < 0) nSeconds = 0;

        if (nHours < 10) szTime += "0";
        szTime += nHours + ":";
        if (nMinutes < 10) szTime += "0";
        szTime += nMinutes + ":";
        if (nSeconds < 10) szTime += "0";
        szTime += nSeconds;

        return szTime;
    }

    /**
     * Routes completion and error callbacks back to this activity. It replaces mediaPlayer without
     * releasing the old one, so a caller must release first, as onError does.
     */
    public void createPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**
     * Ignored while a progress dialog is showing. The sort key and direction are static, so
     * every instance of this activity shares them.
     */
    public void sortMusic(int newSortKey, boolean ascending) {
        if (progressDialog == null || !progressDialog.isShowing()) {
            sortKey = newSortKey;
            sortAscending = ascending;
            // With fewer than two items the modes are still stored, but no sort runs and
            // pendingItems is kept.
            if (musicItems.size() >= 2) {
                // Replaces the stored dialog, so this sort dialog becomes the one that sortMusic
                // checks and onResume re-shows.
                progressDialog = new ProgressDialog(this, getString(R.string.sortingMusic));
                progressDialog.show();
                pendingItems.clear();
                new SortThread(SelectMP3Activity.this).start();
            }
        }
    }

    /**
     * Expects mediaPlayer to exist and be idle, which stopPlayer and onCompletion ensure by
     * resetting it. A failed prepare is only printed, and start is still attempted. When sound is
     * off, the track plays at zero volume instead of being skipped.
     */
    public void playSound(String path) {
        Logger.debug("SetAudioActivity", "playSound file:" + path);
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Settings2.volumeOn) {
            mediaPlayer.setVolume(1.0f, 1.0f);
        } else {
            mediaPlayer.setVolume(0.0f, 0.0f);
        }
        try {
            mediaPlayer.start();
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Nulls the field after release, so later calls do nothing and the null checks in stopPlayer
     * hold.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Acts only while playing. reset returns the player to idle so playSound can set a new source;
     * a prepared player that is not playing is left as it is.
     */
    public void stopPlayer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    /**
     * The dialog theme comes from the application entry of the package named after this class's
     * Java package; if that lookup throws, theme stays 0.
     */
    protected void showSortDialog() {
        int theme = 0;
        try {
            String packageName = getClass().getPackage().getName();
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            android.content.pm.ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            theme = applicationInfo.theme;
        } catch (Exception e) {
            e.printStackTrace();
        }

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.repeat_dialog, null);
        final Dialog dialog = new Dialog(this, theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background and no title leave only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(dialogView);

        final RadioGroup repeatGroup = (RadioGroup) dialogView.findViewById(R.id.repeatGroup);
        // sortKey 1 (title) checks repeatOneButton, 2 (artist) repeatAllButton, and any other
        // value repeatNoneButton.
        if (sortKey == 1) {
            repeatGroup.check(R.id.repeatOneButton);
        } else if (sortKey == 2) {
            repeatGroup.check(R.id.repeatAllButton);
        } else {
            repeatGroup.check(R.id.repeatNoneButton);
        }

        final Button okButton = (Button) dialogView.findViewById(R.id.repeatOkButton);
        okButton.setOnClickListener(new SortAscClickListener(this, repeatGroup, dialog));

        final Button cancelButton = (Button) dialogView.findViewById(R.id.repeatCancelButton);
        cancelButton.setOnClickListener(new SortDescClickListener(this, repeatGroup, dialog));

        // The full-screen size is applied after setContentView and before show.
        dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        dialog.show();
    }

    @Override
    public void onRinging() {
        stopPlayer();
    }

    @Override
    public void onBackPressed() {
        // The player is released before finish so no preview outlives the activity.
        Logger.debug("SetAudioActivity", "Back Key Pressed...");
        releasePlayer();
        this.finish();
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCompletion(MediaPlayer mPlayer) {
        mPlayer.stop();
        mPlayer.reset();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug("SetAudioActivity", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_mp3);

        backgroundView = (ImageView)findViewById(R.id.selectMp3Background);
        if (MainActivity.instance.introBitmap != null) {
            backgroundView.setImageBitmap(MainActivity.instance.introBitmap);
        }

        listAdapter = new MediaListAdapter(this);

        listView = (ListView) findViewById(R.id.musicListView);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new MediaItemClickListener(this));

        internalTab = (Button) findViewById(R.id.internalTab);
        internalTab.setOnClickListener(new EnableClickListener(this));

        externalTab = (Button) findViewById(R.id.externalTab);
        externalTab.setOnClickListener(new DisableClickListener(this));

        prevButton = (ImageButton) findViewById(R.id.prevButton);
        prevButton.setOnClickListener(new ConfirmSelectionListener(this));

        nextButton = (ImageButton) findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new ActionClickListener(this));

        playButton = (ImageButton) findViewById(R.id.playButton);
        playButton.setImageResource(Settings2.volumeOn ? R.drawable.icon_volume_on : R.drawable.icon_volume_off);
        playButton.setOnClickListener(new VolumeToggleListener(this));



        String[] paths = StorageVolumes.getStoragePaths();
        fileNames = new ArrayList<String>();

        // keep only paths without a dot
        for (String aPath : paths) {
            if (!aPath.contains(".")) {
                fileNames.add(aPath);
            }
        }

        internalPath = "";
        externalPath = "";

        // With two or more paths, the first becomes external and the second internal; any further
        // paths are ignored. Example: three paths "/a", "/b", "/c" give external "/a" and internal
        // "/b".
        if (fileNames.size() >= 2) {
            externalPath = fileNames.get(0).toString();
            internalPath = fileNames.get(1).toString();
        } else if (fileNames.size() > 0 ) {
            // with a single volume, use the primary external storage directory
            externalPath = fileNames.get(0).toString();
            // Whatever the single path was, externalPath ends equal to the primary external
            // directory and internalPath stays empty, so the internal tab only shows the toast.
            // With no paths, both roots stay empty.
            String oldPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (!externalPath.equals(oldPath)) {
                externalPath = oldPath;
            }
        }


        // The player is created before switchStorage, and the listener is added last; onDestroy
        // removes it.
        createPlayer();
        switchStorage(true);
        MainActivity.instance.addListener(this);
    }

    @Override
    protected void onDestroy() {
        Logger.debug("SetAudioActivity", "onDestroy");
        releasePlayer();
        MainActivity.instance.removeListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onError(MediaPlayer mPlayer, int what, int extra) {
        releasePlayer();
        createPlayer();
        return false;
    }

    @Override
    protected void onPause() {
        Logger.debug("SetAudioActivity", "onPause");
        stopPlayer();
        super.onPause();
    }

    @Override
    protected void onResume() {
        Logger.debug("SetAudioActivity", "onResume");
        // The icon is refreshed because the volume setting may have changed while this activity
        // was in the background.
        playButton.setImageResource(Settings2.volumeOn ? R.drawable.icon_volume_on : R.drawable.icon_volume_off);
        // Any progress dialog created so far is hidden and shown again, bringing it back to the
        // front after the activity returns.
        if (progressDialog != null) {
            progressDialog.hide();
            progressDialog.show();
        }
        super.onResume();
    }
}
