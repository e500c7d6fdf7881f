/*
 * Keeps chat themes in two tiers, an in-memory LongSparseArray keyed by theme id and one JSON file
 * per theme under the app's files directory, with the server as the last source. loadTheme tries
 * memory, then disk, then the network, accepting a stored copy only when its version is at least
 * the requested one. A fetched theme is written to both tiers by saveTheme before the caller is
 * told. It also answers whether themes are supported or may be set for a conversation.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkim.chat.theme.idl.object.ChatThemeItemObject;
import com.alibaba.doraemon.utils.IOUtils;
import com.alibaba.fastjson.JSONReader;
import com.alibaba.fastjson.JSONWriter;
import com.alibaba.wukong.im.Conversation;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class ChatThemeCache {

    private LongSparseArray<ChatThemeItemObject> themeCache = new LongSparseArray<>();

    /**
     * Created lazily with double-checked locking in getInstance; volatile makes the fully built
     * instance visible to other threads.
     */
    private static volatile ChatThemeCache instance = null;

    private ChatThemeCache() {
    }

    public static ChatThemeCache getInstance() {
        if (instance == null) {
            synchronized (ChatThemeCache.class) {
                if (instance == null) {
                    instance = new ChatThemeCache();
                }
            }
        }
        return instance;
    }

    /**
     * 是否允许设置皮肤
     */
    public boolean isChatThemeSettingEnabled(@Nullable Conversation conversation) {
        // A conversation that GroupThemeManager reports as having a theme is refused here; a null
        // conversation skips this check and depends on the two switches alone, both of which must
        // be on.
        if (conversation != null && GroupThemeManager.hasTheme(conversation)) {
            return false;
        }
        return ContactInterface.getInterfaceImpl().getConfigSwitch("im_chat_theme_setting_enabled", true, true)
                && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_chat_theme_setting_enabled");
    }

    /**
     * 是否支持皮肤
     */
    public boolean isChatThemeSupported(@Nullable Conversation conversation) {
        if (conversation != null && GroupThemeManager.hasTheme(conversation)) {
            return false;
        }
        return ContactInterface.getInterfaceImpl().getConfigSwitch("im_chat_theme_supported", true, true)
                && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_chat_theme_supported");
    }

    public void loadTheme(long themeId, int themeVersion, final DataListener2<ChatThemeItemObject> listener) {
        // Without a listener there is nowhere to deliver a result, so no lookup is done.
        if (listener == null) {
            return;
        }

        if (themeId <= 0) {
            String msg = DingtalkBase.getInstance().getApplication().getString(R.string.and_wukong_error_param_error);
            listener.onException("err_parameter", msg);
            return;
        }

        ChatThemeItemObject theme = themeCache.get(themeId);
        // A cached theme with version 3 satisfies a request for version 2 or 3, while a request
        // for version 4 falls through to disk and network.
        if (theme != null && theme.version >= themeVersion){
            listener.onDataReceived(theme);
            return;
        }

        File themeFile = this.getThemeFile(themeId);
        if (themeFile.exists()) {
            JSONReader jsonReader = null;
            try {
                jsonReader = new JSONReader(new FileReader(themeFile));
                theme = jsonReader.readObject(ChatThemeItemObject.class);
            } catch (Throwable e) {
                // A read failure is only logged; theme keeps what memory returned, null or an
                // older version, so the next check fails and the server is asked.
                TraceLogger2.logError("im", null, TextHelper.concat("getTheme failed, error=", e.getMessage()));
            } finally {
                IOUtils.close(jsonReader);
            }
        }

        // A theme read from disk is returned without being put into themeCache, so a later call
        // reads the file again.
        if (theme != null && theme.version >= themeVersion){
            listener.onDataReceived(theme);
            return;
        }

        // Intercepts the server result so it is saved to memory and disk before the caller
        // receives it; progress and errors pass straight through.
        DataListener2<ChatThemeItemObject> listener2 = new DataListener2(){
            @Override
            public void onDataReceived(Object data) {
                onThemeLoaded((ChatThemeItemObject)data);
            }

            @Override
            public void onProgress(Object data, int progress) {
                listener.onProgress(data, progress);
            }

            @Override
            public void onException(String code, String reason) {
                listener.onException(code, reason);
            }

            public void onThemeLoaded(ChatThemeItemObject resultTheme){
                saveTheme(resultTheme);
                listener.onDataReceived(resultTheme);
            }
        };

        ServiceHub.getInstance().getReminderService().getChatThemeById(themeId, listener2);
    }

    public void saveTheme(ChatThemeItemObject theme){
        if (theme == null){
            return;
        }

        // Memory is updated first, so the theme is served from memory even if writing the file
        // below fails.
        themeCache.put(theme.themeId, theme);

        File themeFile = this.getThemeFile(theme.themeId);
        FileWriter fw = null;
        JSONWriter jsonWriter = null;
        try {
            if(!themeFile.exists()) {
                themeFile.createNewFile();
            }
            // FileWriter truncates an existing file, so the JSON replaces any earlier copy for
            // this theme id.
            fw = new FileWriter(themeFile);
            jsonWriter = new JSONWriter(fw);
            jsonWriter.writeObject(theme);
        } catch (Throwable e) {
            TraceLogger2.logError("im", null, TextHelper.concat("saveTheme failed, error=", e.getMessage()));
        } finally {
            IOUtils.close(jsonWriter);
            IOUtils.close(fw);
        }
    }

    private File getThemeFile(long themeId) {
        Context context = DingtalkBase.getInstance().getApplication();
        // For theme id 42 this gives chat_background_theme_42.json inside filesDir/im/json, a
        // folder created on first use.
        String fileName = TextHelper.concat("chat_background_theme_", String.valueOf(themeId), ".json");
        File themeFolder = new File(new File(context.getFilesDir(), "im"), "json");
        if (!themeFolder.exists())
            themeFolder.mkdirs();
        return new File(themeFolder, fileName);
    }
}
