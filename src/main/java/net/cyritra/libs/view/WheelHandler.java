/*
 * Animation loop for ProgressWheel. Each message redraws the wheel; while indeterminate, it also
 * advances progress by spinStep and posts the next message after spinDelay.
 */
package net.cyritra.libs.view;

import android.os.Handler;
import android.os.Message;

class  WheelHandler extends Handler {
    final ProgressWheel wheel;

    WheelHandler(ProgressWheel wheel) {
        this.wheel = wheel;
    }

    @Override
    public void handleMessage(Message msg)
    {
        wheel.invalidate();

        if (wheel.indeterminate)
        {
            wheel.progress += wheel.spinStep;

            // With a step of 2, progress 360 becomes 362. Non-repeating mode clamps it to 360 and
            // stops posting, while repeating mode wraps it to 0.
            if (!wheel.repeating && wheel.progress > wheel.maxAngle) {
                wheel.progress = wheel.maxAngle;
            } else {
                if (wheel.progress > wheel.maxAngle) {
                    wheel.progress = 0;
                }

                if (wheel.showPercentText) {
                    // Progress 180 shows 50%.
                    wheel.setText(Math.round(wheel.progress/360.0f*100.0f) + "%");
                }

                wheel.spinHandler.sendEmptyMessageDelayed(0, wheel.spinDelay);
            }
        }
    }
}
