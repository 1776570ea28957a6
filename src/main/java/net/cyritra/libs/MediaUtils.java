/*
 * Static helpers used by the screens: a device id and country, the newest last known location,
 * file copying, and bitmap decoding, scaling, saving, text drawing and blurring. The methods keep
 * no state between calls apart from the unique_id preference written by getUniqueId, and each
 * bitmap method builds a new bitmap or writes a file. fastBlur splits its work between itself and
 * boxBlur, which it calls once per direction in each of three passes.
 */
package net.cyritra.libs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.UUID;

/**
 * Helpers for devices, files and bitmaps shared by the screens.
 */
public class MediaUtils
{
	private static final String TAG = "MediaUtils";
	
	public static int boolToInt(boolean value)
	{
		return value ? 1 : 0;
	}
	
	/**
	 * Only exactly 1 reads as true, so 2 or -1 give false and this is the inverse of boolToInt
	 * only for 0 and 1.
	 */
	public static boolean isOne(int value)
	{
		return value == 1;
	}
	
	public static int getCpuCount()
	{
		return Runtime.getRuntime().availableProcessors();
	}
	
	public static String getAndroidId(Context context)
	{
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Settings.Secure can return null, and null becomes an empty string, which getUniqueId
		// treats as no id at all.
		return id == null ? "" : id;
	}
	
	/**
	 * The Android id, or else an id made once and kept in the preferences.
	 */
	public static String getUniqueId(Context context)
	{
		String id = getAndroidId(context);
		
		// With an empty Android id the fallback is a random UUID kept under unique_id in the
		// private MediaUtils preferences, so later calls return the same value until the app's
		// data is cleared.
		if (id.length() == 0)
		{
			SharedPreferences prefs = context.getSharedPreferences("MediaUtils", Context.MODE_PRIVATE);
			id = prefs.getString("unique_id", "");
			
			if (id.length() == 0)
			{
				id = UUID.randomUUID().toString();
				// commit writes synchronously, so the id is stored before it is returned and a
				// second call reads it back instead of making another.
				prefs.edit().putString("unique_id", id).commit();
			}
		}
		
		return id;
	}
	
	/**
	 * The newest last known location of any provider, or null.
	 */
	public static Location getLastKnownLocation2(Context context)
	{
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		
		if (manager == null)
		{
			return null;
		}
		
		// getProviders(true) lists only enabled providers; a provider that throws
		// SecurityException is logged and skipped, so the others still count.
		for (String provider : manager.getProviders(true))
		{
			try
			{
				Location location = manager.getLastKnownLocation(provider);
				
				// Keeps the fix with the largest time, e.g. fixes taken at 1000 and 5000 ms give
				// the 5000 one; a null fix from a provider is passed over.
				if (location != null && (best == null || location.getTime() > best.getTime()))
				{
					best = location;
				}
			}
			catch (SecurityException e)
			{
				Logger.error(TAG, "no location permission for " + provider);
			}
		}
		
		return best;
	}
	
	/**
	 * The country of the network, else of the SIM card, in lower case; "" when neither is known.
	 */
	public static String getCountryCode(Context context)
	{
		String code = "";
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
		if (manager != null)
		{
			code = manager.getNetworkCountryIso();
			
			// The network's country wins; the SIM is asked only when that is null or empty.
			if (code == null || code.length() == 0)
			{
				code = manager.getSimCountryIso();
			}
		}
		
		// Locale.US keeps the lower-casing independent of the device language, e.g. KR becomes kr;
		// a null from the SIM lookup gives an empty string.
		return code == null ? "" : code.toLowerCase(Locale.US);
	}
	
	public static void copyFile(File src, File dest) throws IOException
	{
		// Each stream is closed in its own finally, so dest is closed when a write fails and src
		// is closed when dest cannot be opened; dest is created or overwritten.
		InputStream in = new FileInputStream(src);
		
		try
		{
			OutputStream out = new FileOutputStream(dest);
			
			try
			{
				byte[] buffer = new byte[8192];
				int count;
				
				// read returns -1 at the end of the file, which ends the loop; each chunk of up to
				// 8192 bytes is written as it was read.
				while ((count = in.read(buffer)) > 0)
				{
					out.write(buffer, 0, count);
				}
			}
			finally
			{
				out.close();
			}
		}
		finally
		{
			in.close();
		}
	}
	
	private static BitmapFactory.Options decodeOptions(boolean alpha)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 takes 2 bytes a pixel against 4 for ARGB_8888 but has no alpha channel.
		options.inPreferredConfig = alpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
		return options;
	}
	
	/**
	 * Decodes a picture; alpha keeps the transparency (ARGB_8888), else it is decoded as RGB_565.
	 * Returns null when the file is missing or not a picture.
	 */
	public static Bitmap decodeFile(String path, boolean alpha)
	{
		// The existence check returns null before BitmapFactory is asked; a file that exists but
		// is not a picture also gives null, from decodeFile.
		if (path == null || !new File(path).exists())
		{
			return null;
		}
		
		return BitmapFactory.decodeFile(path, decodeOptions(alpha));
	}
	
	public static Bitmap decodeStream(InputStream is, boolean alpha)
	{
		return BitmapFactory.decodeStream(is, null, decodeOptions(alpha));
	}
	
	/**
	 * Whether the picture at path is wider or higher than size.
	 */
	public static boolean isImageLarger(String path, int size)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the header is read into outWidth and outHeight and no pixels are allocated; e.g. a
		// 1920x1080 picture with size 1280 gives true.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		
		return options.outWidth > size || options.outHeight > size;
	}
	
	/**
	 * Scales the bitmap to fit in maxWidth x maxHeight, keeping its aspect.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight, boolean filter)
	{
		if (bitmap == null)
		{
			return null;
		}
		
		// The smaller ratio keeps both sides inside the box: 1000x500 into 400x400 gives min(0.4,
		// 0.8) = 0.4, so 400x200. A scale above 1 enlarges a small bitmap.
		float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
		// The floor of 1 stops a very thin bitmap from rounding a side to 0, which
		// Bitmap.createScaledBitmap rejects.
		int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
		
		return Bitmap.createScaledBitmap(bitmap, width, height, filter);
	}
	
	/**
	 * Writes the bitmap as PNG when path ends in .png, else as JPEG.
	 */
	public static boolean saveBitmapToFile(String path, Bitmap bitmap)
	{
		if (bitmap == null)
		{
			return false;
		}
		
		// The test ignores case, so photo.PNG is also saved as PNG; any other name is JPEG at
		// quality 90, a value PNG ignores.
		Bitmap.CompressFormat format = path.toLowerCase(Locale.US).endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		
		try
		{
			OutputStream out = new FileOutputStream(path);
			
			try
			{
				// If close in the finally throws, this result is dropped and the catch below
				// returns false.
				return bitmap.compress(format, 90, out);
			}
			finally
			{
				out.close();
			}
		}
		catch (IOException e)
		{
			Logger.error(TAG, "saveBitmapToFile " + path + " : " + e.getMessage());
			return false;
		}
	}
	
	/**
	 * A transparent width x height picture with the title in the middle in textColor and the label
	 * below it in labelColor. A portrait or square picture takes a smaller font.
	 */
	public static Bitmap createTextBitmap(Typeface titleFace, Typeface labelFace, int labelColor, int textColor, String title, String label, boolean notHorizontal, int width, int height)
	{
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// A tenth of the width for a picture that is not horizontal, else of the height: 720x1280
		// gives 72, and so does 1280x720.
		float titleSize = (notHorizontal ? width : height) / 10f;
		String[] lines = title.split("\n");
		Rect bounds = new Rect();
		
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(titleFace);
		paint.setTextSize(titleSize);
		paint.setColor(textColor);
		
		// Centres the block of lines spaced 1.2 sizes apart by raising the first by (n-1) x 0.6
		// sizes, e.g. 3 lines at size 72 start 86.4 px above the middle.
		float y = height / 2f - (lines.length - 1) * titleSize * 0.6f;
		
		for (String line : lines)
		{
			paint.getTextBounds(line, 0, line.length(), bounds);
			// exactCenterY of the glyph bounds is negative above the baseline, so subtracting it
			// puts each line's visual centre, not its baseline, on y.
			canvas.drawText(line, width / 2f, y - bounds.exactCenterY(), paint);
			y += titleSize * 1.2f;
		}
		
		paint.setTypeface(labelFace);
		paint.setTextSize(titleSize / 2f);
		paint.setColor(labelColor);
		// The label is drawn at half the title size with its baseline one title size above the
		// bottom edge.
		canvas.drawText(label, width / 2f, height - titleSize, paint);
		
		return bitmap;
	}
	
	/**
	 * A blurred copy of the bitmap: box blur over the given radius, three passes each way.
	 */
	public static Bitmap fastBlur(Bitmap source, int radius)
	{
		int width = source.getWidth();
		int height = source.getHeight();
		// Each pass blurs pixels into buffer along rows and then buffer back into pixels down
		// columns, so pixels holds the result after the loop.
		int[] pixels = new int[width * height];
		int[] buffer = new int[width * height];
		
		source.getPixels(pixels, 0, width, 0, 0, width, height);
		
		// Three box blurs in a row come close to a Gaussian blur of the same reach.
		for (int pass = 0; pass < 3; pass++)
		{
			boxBlur(pixels, buffer, width, height, radius, true);
			boxBlur(buffer, pixels, width, height, radius, false);
		}
		
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}
	
	private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal)
	{
		int lines = horizontal ? height : width;
		int length = horizontal ? width : height;
		// One routine serves both directions: a row is contiguous from line x width with step 1, a
		// column starts at its x and steps by width.
		int step = horizontal ? 1 : width;
		
		for (int line = 0; line < lines; line++)
		{
			int start = horizontal ? line * width : line;
			
			for (int i = 0; i < length; i++)
			{
				int from = Math.max(0, i - radius);
				// The window is clamped at the edges, so edge pixels average fewer samples: with
				// radius 2, pixel 0 averages pixels 0 to 2, a count of 3.
				int to = Math.min(length - 1, i + radius);
				int a = 0, r = 0, g = 0, b = 0;
				
				for (int k = from; k <= to; k++)
				{
					int color = in[start + k * step];
					// The unsigned shift keeps alpha 255 at 255 instead of sign-extending it.
					a += color >>> 24;
					r += (color >> 16) & 0xff;
					g += (color >> 8) & 0xff;
					b += color & 0xff;
				}
				
				int count = to - from + 1;
				// Each average stays within 0 to 255, so the four shifted channels never overlap;
				// integer division truncates, e.g. 10 / 3 gives 3.
				out[start + i * step] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
			}
		}
	}
	
	public static int dpToPx(Context context, int dp)
	{
		// The cast truncates: 3 dp at density 1.5 gives 4, not 5.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
	
	public static void setViewAlpha(View view, float alpha)
	{
		view.setAlpha(alpha);
	}
	
	public static void showToast(Context context, String message, boolean longDuration)
	{
		Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
