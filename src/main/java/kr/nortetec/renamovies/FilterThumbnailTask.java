package kr.nortetec.renamovies;

import android.os.AsyncTask;
import android.view.View;

import java.io.File;

import kr.nortetec.renamovies.service.MovieServiceManager;
import net.cyritra.libs.Logger;
import net.cyritra.libs.MediaUtils;

/**
 * Renders the preview image for one filter in the background and shows it on the UI thread. The
 * background step reuses a cached per-filter JPEG when one exists. Otherwise it binds the movie
 * service, makes a rescaled base frame from the selected project's first clip, applies the
 * filter's curves through the service and decodes the result into activity.thumbnailBitmap.
 * onPostExecute then moves that bitmap to placeholderBitmap, draws it, and on success records the
 * filter on the project and updates the lock and selection state.
 */
class FilterThumbnailTask extends AsyncTask<String, Void, Boolean>
{
	final SetFilterActivity activity;

	/**
	 * Set by the constructor; the background step replaces it with the first preset's name when it
	 * is null or unknown.
	 */
	public String filterName = "";

	public FilterThumbnailTask(SetFilterActivity activity, final String filterName)
	{
		this.activity = activity;
		this.filterName = filterName;
	}

	protected Boolean generateThumbnail(String... params)
	{
		String tempPath = FileUtil.getDataPath("tempimg");
		// For example, filterName "Warm" gives tempimg/filterWarm.jpg, and a null name gives
		// filternull.jpg.
		String outPath = tempPath + "/filter" + filterName + ".jpg";

		// a thumbnail for this filter was already rendered
		File outFile = new File(outPath);
		if(outFile.exists())
		{
			// Recycle the previous bitmap before replacing it; showThumbnail takes over whatever
			// is left in thumbnailBitmap.
			if(activity.thumbnailBitmap != null) activity.thumbnailBitmap.recycle();
			activity.thumbnailBitmap = MediaUtils.decodeFile(outPath, false);

			return true;
		}

		if(activity.thumbnailBitmap != null) activity.thumbnailBitmap.recycle();
		activity.thumbnailBitmap = null;

		try
		{
			// bind the service and wait until it is connected
			if(!MovieServiceManager.getInstance().connected)
			{
				MovieServiceManager.getInstance().bindService(activity.getApplicationContext());

				// Polls every 100 ms with no timeout; an interrupt is only printed and polling
				// goes on.
				while(!MovieServiceManager.getInstance().connected)
				{
					try
					{
						Thread.sleep(100);
					}
					catch(InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}

			// filter0.jpg is the rescaled base frame shared by all filters; it is made once and
			// reused while it exists.
			String destPath = tempPath + "/filter0.jpg";
			String orgPath;
			File destFile = new File(destPath);
			if(destFile.exists() == false)
			{
				VideoItem source = MediaLibrary.getInstance().selected.items.get(0);

				String outDirPath = FileUtil.getDataPath("tempvid") + "/" + source.folder;
				// The clip's first extracted frame, e.g. the file img00000.jpg inside the clip's
				// folder under tempvid.
				orgPath = outDirPath + "/" + String.format("img%05d.jpg", 0);

				// Both start at defaultHeight, then the two AspectRatios helpers adjust height and
				// width from the project's position value.
				int width = Settings2.defaultHeight;
				int height = Settings2.defaultHeight;
				height = AspectRatios.applyInverseAspectRatio(MediaLibrary.getInstance().selected.position, height);
				width = AspectRatios.applyAspectRatio(MediaLibrary.getInstance().selected.position, width);

				try
				{
					boolean success = MovieServiceManager.getInstance().getService().rescaleImage(orgPath, destPath, width, height, source.mirrored, source.rotation);
					// If rescaling fails or throws, orgPath stays the raw frame, so a preview can
					// still be decoded.
					if(success)
					{
						orgPath = destPath;
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Logger.error("SetFilterActivity", "onChangedVideoList makeThumbnailAllFrame exception : " + e.getMessage());
				}
			}
			else
			{
				orgPath = destPath;
			}

			FilterItem source = FilterPresets.findFilterByName(filterName);

			// The first preset takes the else branch, which shows the base frame without calling
			// the filter service.
			if(filterName != null && source != null && !filterName.equalsIgnoreCase(FilterPresets.getPresetFilters().get(0).name))
			{
				// An existing curve file is deleted first, so a file left by an earlier filter is
				// not picked up.
				destPath = tempPath + "/filter.acv";
				File tempFile = new File(destPath);
				if(tempFile.exists()) tempFile.delete();

				if(source != null)
				{
					// With an empty fileName nothing is copied and resolveFilterCurves receives
					// the path as is.
					if(source.fileName.length() > 0)
					{
						String filterPath = "filters/" + source.fileName;

						FileUtil.copyAsset(MainActivity.instance, filterPath, destPath);
					}

					String filterString = FilterPresets.resolveFilterCurves(source, destPath);

					try
					{
						boolean success = MovieServiceManager.getInstance().getService().applyFilter(orgPath, outPath, filterString);
						// When the service reports failure, the unfiltered base frame is decoded
						// instead.
						if(!success) outPath = orgPath;
					}
					catch(Exception e)
					{
						e.printStackTrace();
						Logger.error("SetFilterActivity", "onChangedVideoList makeThumbnailAllFrame exception : " + e.getMessage());
						outPath = orgPath;
					}

					activity.thumbnailBitmap = MediaUtils.decodeFile(outPath, false);

					if(tempFile.exists()) tempFile.delete();
				}
			}
			else
			{
				// A null or unknown name is replaced by the first preset's name, which
				// showThumbnail then stores on the project.
				if(filterName == null || source == null)
				{
					filterName = FilterPresets.getPresetFilters().get(0).name;
				}

				activity.thumbnailBitmap = MediaUtils.decodeFile(orgPath, false);
			}

			// Unbinding here and in the catch releases the service whichever way rendering ends.
			MovieServiceManager.getInstance().unbindService();
			System.gc();

			return true;
		}
		catch(Exception e)
		{
			// Any other failure unbinds and returns false; showThumbnail still shows whatever
			// bitmap was decoded.
			e.printStackTrace();
			MovieServiceManager.getInstance().unbindService();
			return false;
		}
	}

	/**
	 * Runs on the UI thread; moves thumbnailBitmap into placeholderBitmap and, on success, stores the
	 * filter as the project's formatLabel.
	 */
	protected void showThumbnail(Boolean result)
	{
		// The progress indicator is dismissed first, on success and failure alike.
		MainActivity.instance.dismissProgress();

		// Recycle the old preview before taking the new one; thumbnailBitmap is cleared so it is not
		// recycled twice.
		if(activity.placeholderBitmap != null) activity.placeholderBitmap.recycle();
		activity.placeholderBitmap = activity.thumbnailBitmap;
		activity.thumbnailBitmap = null;
		activity.overlayView.drawFrame(activity.placeholderBitmap, false, 0);

		if(result)
		{
			// The filter is looked up by name again; if it is still not found, the first preset is
			// used.
			FilterItem filter = FilterPresets.findFilterByName(filterName);
			if(filter == null) filter = FilterPresets.getPresetFilters().get(0);

			MediaLibrary.getInstance().selected.formatLabel = filter.name;
			// The project is written back through MovieDatabase right after its label changes.
			MovieDatabase.getInstance().editProject(MediaLibrary.getInstance().selected);

			activity.infoText.setText(activity.getString(R.string.filterLabel) + " - " + MediaLibrary.getInstance().selected.formatLabel + "\n" + activity.getString(R.string.overlayLabel) + " - " + MediaLibrary.getInstance().selected.extraLabel);

			if(!filter.free && !MainApplication.instance.canUseFeature(MainActivity.instance, filter.productId))
			{
				activity.lockIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				activity.lockIcon.setVisibility(View.GONE);
			}

			// Only the chosen preset keeps selected set, the flag FilterListAdapter2 reads for its
			// check icon and highlight.
			for(FilterItem f : FilterPresets.getPresetFilters())
			{
				f.selected = false;
			}

			filter.selected = true;

			// In list mode 1 the adapter is set on the scroll view again so the list redraws with
			// the new states.
			if(activity.listMode == 1)
			{
				activity.scrollView.setAdapter(activity, activity.adapter);
			}
		}

		System.gc();
	}

	protected void onPostExecute(Boolean result)
	{
		showThumbnail(result);
	}

	@Override
	protected Boolean doInBackground(String... params)
	{
		return generateThumbnail(params);
	}
}
