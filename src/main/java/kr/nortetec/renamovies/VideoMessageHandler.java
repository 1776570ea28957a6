/*
 * Handler that ignores the message contents and calls playNextVideo on the activity for each
 * message it receives.
 */
package kr.nortetec.renamovies;

import android.os.Handler;
import android.os.Message;

class VideoMessageHandler
extends Handler {
    final VideoActivity activity;

    VideoMessageHandler(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void handleMessage(Message message) {
        this.activity.playNextVideo();
    }
}
