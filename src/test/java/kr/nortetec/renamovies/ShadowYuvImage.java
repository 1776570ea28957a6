package kr.nortetec.renamovies;

import android.graphics.Rect;
import android.graphics.YuvImage;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The device's JPEG encoder for camera frames, which Robolectric leaves out (compressToJpeg is
 * native and writes nothing there): the NV21 frame inside the rectangle is turned into RGB and
 * written as a JPEG with the JDK's encoder.
 */
@Implements(YuvImage.class)
public class ShadowYuvImage
{
	@RealObject
	private YuvImage real;

	@Implementation
	protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream)
	{
		byte[] nv21 = real.getYuvData();
		int width = real.getWidth();
		int chroma = width * real.getHeight();
		BufferedImage image = new BufferedImage(rect.width(), rect.height(), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < rect.height(); y++)
		{
			for (int x = 0; x < rect.width(); x++)
			{
				int row = rect.top + y, column = rect.left + x;
				int luma = nv21[row * width + column] & 0xff;
				int uv = chroma + (row / 2) * width + (column & ~1);
				int v = (nv21[uv] & 0xff) - 128, u = (nv21[uv + 1] & 0xff) - 128;
				image.setRGB(x, y, clamp(luma + 1.402 * v) << 16 | clamp(luma - 0.344 * u - 0.714 * v) << 8 | clamp(luma + 1.772 * u));
			}
		}
		try
		{
			return ImageIO.write(image, "jpg", stream);
		}
		catch (IOException e)
		{
			return false;
		}
	}

	private static int clamp(double value)
	{
		return (int) Math.max(0, Math.min(255, value));
	}
}
