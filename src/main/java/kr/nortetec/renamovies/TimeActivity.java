/*
 * Home tab that lists saved projects from MediaLibrary under a header and gives each of its three
 * option buttons its own listener. startNewProject and startRecording begin recording, with values
 * that depend on whether the time pack can be used. Each resume deletes the tempimg and tempwork
 * folders and refreshes the list.
 */
package kr.nortetec.renamovies;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import net.cyritra.libs.Logger;

public class TimeActivity extends Activity {
	public static TimeActivity instance = null;
	public Button option1Button;
	public Button option2Button;
	public Button option3Button;

	RelativeLayout emptyLayout;

	ListView historyList;
	TimeListAdapter historyAdapter;
	
	public void clearTempFiles() {
		FileUtil.deleteDataFolder("tempimg");
		FileUtil.deleteDataFolder("tempwork");
	}
	
	/**
	 * Replaces the selected project with a fresh record with the given aspect mode before recording.
	 */
	protected void startNewProject(int aspectMode) {
		VideoRecord record = new VideoRecord();
		record.position = aspectMode;
		MediaLibrary.getInstance().selected = record;
		startRecording();
	}

	public void startRecording() {
		// Passes 6 and 60 to startRecord when the time pack is usable, otherwise 3 and 24.
		if (MainApplication.instance.canUseFeature(MainActivity.instance, PackCatalog.timePackId)) {
			MainActivity.instance.startRecord(6, 60);
		} else {
			MainActivity.instance.startRecord(3, 24);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_layout);

		instance = this;
		
		option1Button = (Button)findViewById(R.id.option1ButtonId);
		option1Button.setOnClickListener(new TimeFilterClickListener(this));

		option2Button = (Button)findViewById(R.id.option2ButtonId);
		option2Button.setOnClickListener(new TimeFilterClickListener2(this));

		option3Button = (Button)findViewById(R.id.option3ButtonId);
		option3Button.setOnClickListener(new TimeFilterClickListener3(this));

		emptyLayout = (RelativeLayout)findViewById(R.id.emptyLayoutId);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.time_header_layout, null);

		// The adapter gets the library's item list; onResume notifies it of changes rather than
		// rebuilding it.
		historyAdapter = new TimeListAdapter(this, this, R.layout.time_project, 
				MediaLibrary.getInstance().getItems());

		historyList = (ListView)findViewById(R.id.historyListId);
		historyList.addHeaderView(view);
		historyList.setAdapter(historyAdapter);
	}

	@Override
	protected void onResume() {
		Logger.debug("TimeActivity", "onResume");
		
		// Temporary work folders are deleted on every return to this screen.
		clearTempFiles();

		// An empty library hides emptyLayout. Otherwise emptyLayout is shown, the list jumps to
		// the top and the adapter is notified.
		if (MediaLibrary.getInstance().getItems().size() == 0) {
			emptyLayout.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			historyList.setSelection(0);
			historyAdapter.notifyDataSetChanged();
		}

		super.onResume();
	}

	@Override
	public void onBackPressed() {
		Logger.debug("TimeActivity", "Back Key Pressed...");
		// Back asks the main screen for its exit dialog instead of finishing.
		MainActivity.instance.showExitDialog();
	}
}
