/*
 * Receives the result of an in-app purchase inbox query, rebuilds the stored purchase flags from
 * it, then posts an initial-info request to the main handler in every case.
 */
package kr.nortetec.renamovies;

import com.sec.android.iap.lib.listener.OnGetInboxListener;
import com.sec.android.iap.lib.vo.ErrorVo;
import com.sec.android.iap.lib.vo.InboxVo;

import java.util.ArrayList;

import net.cyritra.libs.Logger;

class InboxStatusListener implements OnGetInboxListener {
    final MainApplication app;

    InboxStatusListener(MainApplication application) {
        app = application;
    }

    @Override
    public void onGetItemInbox(ErrorVo errorVo, ArrayList<InboxVo> inboxVoList) {
        Logger.debug(MainApplication.logTag, "OnGetInboxListener onGetItemInbox");
        // A null or nonzero error skips the update and leaves the stored flags as they were.
        if (errorVo == null || errorVo.getErrorCode() != 0) {
            app.mainHandler.post(new InboxRefreshTask(this));
            return;
        }

        // All five pack flags are reset first, so only items listed in this inbox end up marked as
        // purchased.
        app.putSettingBoolean(PackCatalog.timePackId, false);
        app.putSettingBoolean(PackCatalog.mp3PackId, false);
        app.putSettingBoolean(PackCatalog.filterPackId, false);
        app.putSettingBoolean(PackCatalog.overlayPackId, false);
        app.putSettingBoolean(PackCatalog.allPackId, false);
        if (inboxVoList != null && inboxVoList.size() > 0) {
            for (InboxVo inbox : inboxVoList) {
                app.updatePurchaseState(inbox.getItemId(), true);
            }
        }
        app.mainHandler.post(new InboxRefreshTask(this));
    }
}
