package kr.nortetec.renamovies;

import java.util.ArrayList;

import net.cyritra.libs.Logger;

import org.json.JSONArray;

class InitialInfoCallback extends com.b.a.a.f {
    final MainApplication app;

    InitialInfoCallback(MainApplication application) {
        super();
        app = application;
    }

    @Override
    public void a(String result) {
        try {
            app.noticeList = new ArrayList<>();
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); ++i) {
                InitialItem item = new InitialItem(app);
                item.type = array.getJSONObject(i).getString("type");
                item.locale = array.getJSONObject(i).getString("locale");
                item.option = array.getJSONObject(i).getString("option");
                item.visible = array.getJSONObject(i).getString("is_show").equalsIgnoreCase("item_show");
                item.folder = array.getJSONObject(i).has("folder") ? array.getJSONObject(i).getString("folder") : "";
                app.noticeList.add(item);
            }
        } catch (Exception exception) {
            Logger.debug(MainApplication.logTag, "requestInitialInfo getInitialInfo Exception : " + exception.getMessage());
        }
        app.resolveCountryCode();
    }

    @Override
    public void a(Throwable throwable, String result) {
        super.a(throwable, result);
        app.resolveCountryCode();
    }
}
