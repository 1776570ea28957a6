/*
 * Lets the user choose the audio for a video: a bundled track from MusicLibrary, played from the
 * app's assets, or a file picked in SelectMP3Activity. onCreate maps the incoming audio_mode and
 * audio_string onto audioMode, where -1 means an external file and 0 or more is a track index, and
 * falls back to track 0 when the saved value cannot be found. returnResult converts audioMode back
 * to -1, 0 or 1 and returns it with audioString. onResume enables the record and remove buttons
 * according to whether the MP3 pack feature is usable. The player lifecycle matches
 * SelectMP3Activity's.
 */
package kr.nortetec.renamovies;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import net.cyritra.libs.Logger;

public class SetAudioActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, RingingListener {
    public TextView selectedLabel;
    public ImageView checkIcon;

    MusicListAdapter audioAdapter;
    public ImageView backgroundView;

    public Button recordButton;
    public ImageButton removeButton;

    private GridView audioGrid;
    /**
     * -1 for an external file; otherwise an index into MusicLibrary.getTracks().
     */
    public int audioMode = 0;
    public String audioString = "";
    /**
     * The value returned as audio_mode; returnResult recomputes it from audioMode.
     */
    public int resultMode = 0;
    public MediaPlayer mediaPlayer = null;
    final View.OnClickListener clickListener = new TrackSelectListener(this);
    public ImageButton clearButton;
    public ImageButton toggleButton;

    /**
     * For the Tstore store type, the message includes the pack title and price; for any other
     * store it is the generic text. The positive button opens the store, and the negative button
     * cancels through its listener.
     */
    protected void showRequirementDialog() {
        String contents = "";
        if (Settings2.storeType == StoreType.Tstore) {
            contents = String.format(getString(R.string.mp3PackRequiredTstore), PackCatalog.mp3PackTitle, PackCatalog.mp3PackPrice);
        } else {
            contents = getString(R.string.mp3PackRequired);
        }
        final MessageDialog dialog = new MessageDialog(this, getString(R.string.notice), contents);
        dialog.setPositiveButton(getResources().getString(R.string.goToStore), true, new StoreOpenListener(this, dialog));
        dialog.setNegativeButton(getResources().getString(R.string.cancel), true, new DialogCancelListener2(this, dialog));
        dialog.show();
    }

    /**
     * The argument is an asset path, not a file path. The start offset and length are passed
     * because the descriptor points into the packaged app rather than at a standalone file. As in
     * the other activity, a failed prepare is printed and start is still tried.
     */
    public void playSound(String file) {
        Logger.debug("SetAudioActivity", "playSound file:" + file);

        try {
            AssetFileDescriptor afd = getAssets().openFd(file);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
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
     * The two buttons get opposite states: true enables and shows removeButton and disables
     * recordButton, while false disables recordButton's opposite, enabling it, and removes
     * removeButton from the layout.
     */
    protected void updateButtons(boolean enabled) {
        recordButton.setEnabled(!enabled);

        removeButton.setEnabled(enabled);
        removeButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    protected void openSelector() {
        stopPlayer();
        // 207 is the request code onActivityResult matches. Preview is stopped first so it does
        // not play under the selector.
        this.startActivityForResult(new Intent(this, SelectMP3Activity.class), 207);
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Maps audioMode to three values. Example: 3 gives 1, 0 gives 0, and -1 gives -1.
     * onBackPressed then releases the player and finishes, so the result goes back as this
     * activity closes.
     */
    public void returnResult() {
        Intent intent = new Intent();
        if (audioMode > 0) {
            resultMode = 1;
        } else if (audioMode == 0) {
            resultMode = 0;
        } else {
            resultMode = -1;
        }

        intent.putExtra("audio_mode", resultMode);
        intent.putExtra("audio_string", audioString);
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case (207): {
                // A cancelled or failed pick leaves the current choice untouched. On success, the
                // picked path is returned straight away, which closes this activity too.
                if (resultCode == Activity.RESULT_OK) {
                    Logger.debug("SetAudioActivity", "S_Action.RECORD_VIDEO");
                    audioMode = -1;
                    audioString = data.getStringExtra("file_path");
                    resultMode = -1;
                    returnResult();
                }
                break;
            }
        }
    }

    public void createPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onBackPressed() {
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
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_audio);

        // Later code uses MainActivity.instance without checks, so the activity closes when it is
        // absent; onDestroy checks it.
        if (MainActivity.instance == null) {
            finish();
            return;
        }

        backgroundView = (ImageView)findViewById(R.id.setAudioBackground);
        if (MainActivity.instance.introBitmap != null) {
            backgroundView.setImageBitmap(MainActivity.instance.introBitmap);
        }

        Intent parentIntent = getIntent();
        Bundle parentExtras = parentIntent.getExtras();

        // The launching intent must carry extras. A missing audio_mode reads as 0, which takes the
        // final else branch.
        resultMode = parentExtras.getInt("audio_mode");

        audioString = parentExtras.getString("audio_string");


        if (resultMode == -1) {
            audioMode = -1;
        } else if (resultMode == 1) {
            boolean isFound = false;
            // Names match ignoring case, and the loop does not break, so the last match wins.
            // Example: tracks "Rain" and "rain" with audioString "RAIN" give audioMode 1.
            for (int i = 0; i < MusicLibrary.getTracks().size(); i++) {
                MusicItem aItem = MusicLibrary.getTracks().get(i);
                if (aItem.name.equalsIgnoreCase(audioString)) {
                    audioMode = i;
                    isFound = true;
                }
            }
            // fall back to the first track when the saved one is missing
            if (!isFound) {
                resultMode = 0;
                audioMode = 0;
                // The fallback requires the library to hold at least one track.
                audioString = MusicLibrary.getTracks().get(0).name;
            }
        } else {
            audioMode = 0;
        }

        audioAdapter = new MusicListAdapter(this);

        audioGrid = (GridView) findViewById(R.id.audioGrid);
        audioGrid.setAdapter(audioAdapter);

        recordButton = (Button)findViewById(R.id.recordButton);
        recordButton.setOnClickListener(new MusicPermissionListener(this));

        selectedLabel= (TextView) findViewById(R.id.selectedLabel);
        checkIcon = (ImageView) findViewById(R.id.checkIcon);

        removeButton = (ImageButton)findViewById(R.id.removeButton);
        removeButton.setOnClickListener(new MusicPreviewToggleListener(this));

        if (audioMode < 0) {

            // An external choice survives only if its file still exists. Otherwise audioMode
            // becomes 0, so the next block also runs.
            File checkFile = new File(audioString);
            if (checkFile.exists()) {
                selectedLabel.setText(checkFile.getName());
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                audioMode = 0;
                audioString = MusicLibrary.getTracks().get(audioMode).name;
                resultMode = 0;
            }

        }
        // Every bundled-track choice, including the fallback from a missing file, shows "None"
        // with the check icon hidden; only an external file is named in the label.
        if (audioMode >= 0) {
            selectedLabel.setText("None");
            checkIcon.setVisibility(View.INVISIBLE);
        }

        clearButton = (ImageButton)findViewById(R.id.setAudioClearButton);
        clearButton.setOnClickListener(new CloseSetAudioListener(this));

        toggleButton = (ImageButton)findViewById(R.id.setAudioToggleButton);
        toggleButton.setImageResource(Settings2.volumeOn ? R.drawable.icon_volume_on : R.drawable.icon_volume_off);
        toggleButton.setOnClickListener(new SetAudioVolumeListener(this));

        createPlayer();
        // Registered so onRinging can stop playback; onDestroy unregisters it.
        MainActivity.instance.addListener(this);
    }

    @Override
    protected void onDestroy() {
        Logger.debug("SetAudioActivity", "onDestroy");
        // releasePlayer does nothing without a player, and the instance check covers an onCreate
        // that finished early, before any player or listener was set up.
        releasePlayer();
        if (MainActivity.instance != null) {
            MainActivity.instance.removeListener(this);
        }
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
        toggleButton.setImageResource(Settings2.volumeOn ? R.drawable.icon_volume_on : R.drawable.icon_volume_off);
        // Rechecked on every resume, so a change in the feature's availability while away is shown
        // on return. Usable: record enabled, remove hidden; not usable: the reverse.
        if (MainApplication.instance.canUseFeature(MainActivity.instance, PackCatalog.mp3PackId)) {
            updateButtons(false);
        } else {
            updateButtons(true);
        }
        super.onResume();
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onRinging() {
        stopPlayer();
    }

    public void stopPlayer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }
}
