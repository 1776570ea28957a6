/*
 * Full-screen image viewer that shows the bitmap a caller leaves in the static pendingBitmap
 * before starting it. When nothing is pending, onCreate shows a toast and finishes at once;
 * otherwise it binds the zoomable view and the back button. The bitmap is set and faded in on the
 * first window focus change. onBackPressed releases the view and clears pendingBitmap before
 * finishing with a fade.
 */
package net.cyritra.libs.view;

import kr.nortetec.renamovies.R;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.Toast;

import kr.nortetec.renamovies.common.C_ZoomableImageView;
import net.cyritra.libs.Logger;

public class ViewImageActivity extends Activity {
    /**
     * Shared by every instance. It must be assigned before the activity starts, and it is cleared
     * on back so a later launch does not show an old image.
     */
    public static Bitmap pendingBitmap = null;

    C_ZoomableImageView imageView;
    boolean animationStarted = false;

    @Override
    public void onBackPressed() {
        Logger.debug("ViewImageActivity", "Back Key Pressed...");

        // The image view is not set up when no bitmap was passed in
        if (imageView != null) {
            imageView.release();
        }
        pendingBitmap = null;

        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);

        final ViewGroup contentView = (ViewGroup)findViewById(android.R.id.content);

        if (pendingBitmap == null) {
            Toast.makeText(this, "이미지를 불러오는데 실패하였습니다.", Toast.LENGTH_SHORT).show();

            onBackPressed();
        } else {
            imageView = (C_ZoomableImageView) findViewById(R.id.zoomable_image_view);
            imageView.setMode(1);

            ImageButton button = (ImageButton) findViewById(R.id.back_button);
            button.setOnClickListener(new BackClickListener(this));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The flag limits this to the first focus change, so regaining focus later neither resets
        // the image nor replays the fade.
        if (!animationStarted) {
            animationStarted = true;

            if (pendingBitmap != null) {
                imageView.setBitmap(pendingBitmap);

                Animation alpha = new AlphaAnimation(0.0f, 1.0f);
                alpha.setDuration(500);
                alpha.setRepeatCount(0);
                // fillAfter keeps the view at full opacity once the 500 ms fade has ended.
                alpha.setFillAfter(true);

                imageView.startAnimation(alpha);
            }
        }
    }
}
