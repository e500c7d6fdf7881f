/*
 * Runs the chat background screen: it loads the conversation's theme index, lets the user pick one
 * album image, uploads it, takes a muted color from the local file with Palette, asks the reminder
 * service to create a theme from the media id and color, and opens a preview page for the result.
 * The constructor binds this object to its view, and themeInfo, filled by the index load, feeds
 * the three theme getters and the preview intent. Each async chain starts with view.refreshView(),
 * and its end paths call view.registerForwardReceiver(). Every callback is passed through
 * ArtifactLocator.newCallback together with the view's activity.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalkim.chat.theme.idl.object.ChatThemeItemObject;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.laiwang.photokit.picker.PhotoPickResult;
import com.alibaba.wukong.upload.UploadParams;

import java.util.ArrayList;

public class ChatThemePresenterImpl implements ChatThemeContract.ChatThemeView {
    /**
     * Screen this object drives, typed as ChatThemePresenter; every UI step, the activity and the
     * conversation id come from it.
     */
    private ChatThemeContract.ChatThemePresenter view;
    /**
     * Null until finishPage's load succeeds while the view is active; the getters and openPreview
     * fall back when it is null.
     */
    private IndexChatThemeResult themeInfo;
    /**
     * Built lazily by getGroupTheme on its first call and then returned unchanged.
     */
    private ChatThemeItemObject defaultTheme;
    /**
     * Fallback for getSelfTheme, used only when themeInfo has no selfTheme.
     */
    private ChatThemeItemObject customTheme;
    /**
     * Fallback for getSelectedTheme, used only when themeInfo has no groupTheme.
     */
    private ChatThemeItemObject groupTheme;

    public ChatThemePresenterImpl(ChatThemeContract.ChatThemePresenter view) {
        this.view = view;
        // Registers back with the view so the view can reach this object as soon as construction
        // ends.
        this.view.setPresenter(this);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void finishPage() {
        // Paired with the registerForwardReceiver call that each result path of the load makes.
        view.refreshView();
        DataListener2<IndexChatThemeResult> listener = ArtifactLocator.newCallback(new DataListener2<IndexChatThemeResult>() {
            @Override
            public void onDataReceived(IndexChatThemeResult object) {
                onThemeLoaded(object);
            }

            @Override
            public void onProgress(Object progress, int percent) {
            }

            @Override
            public void onException(String code, String reason) {
                // A response that arrives after the view is no longer active is dropped, neither
                // shown nor logged.
                if (view.isViewActive()) {
                    view.registerForwardReceiver();
                    view.showError(code, reason);
                    view.onViewReady();

                    TraceLogger2.logError("im", null, TextHelper.concat("ChatThemePresenter.loadData code=", code, ", reason=", reason));
                }
            }

            public void onThemeLoaded(IndexChatThemeResult object) {
                if (view.isViewActive()) {
                    // Stored before onViewReady so the view can read getIndexResult and the theme
                    // getters as it becomes ready.
                    themeInfo = object;
                    view.registerForwardReceiver();
                    view.onViewReady();
                }
            }
        }, DataListener2.class, view.getActivity());
        //获取主题
        ServiceHub.getInstance().getReminderService().getIndexChatTheme(view.getConversationId(), listener);
    }

    @Override
    public void showPage(int requestCode) {
        // Flags request a single picked image, with no crop step and no "original picture" toggle,
        // returned to the activity as a result.
        Bundle bundle = new Bundle();
        bundle.putBoolean("album_single", true);
        bundle.putBoolean("allow_check_origin_origin_picture", false);
        bundle.putBoolean("album_need_crop", false);
        bundle.putBoolean("is_start_for_result", true);
        bundle.putBoolean("send_origin_picture", true);
        // The album result comes back to the activity with this requestCode and is expected to be
        // handed to handleResult.
        PhotoUIInterface.getInterfaceImpl().nav2AlbumPageForResult(view.getActivity(), requestCode, bundle);
    }

    @Override
    public void handleResult(int type, Intent data) {
        // A null or empty path, such as a cancelled pick, ends the flow here with no upload.
        String url = getUrlFromAlbum(data);
        if (!TextUtils.isEmpty(url)) {
            uploadImage(type, url);
        }
    }

    private void uploadImage(final int type, final String url) {
        // Paired with the registerForwardReceiver calls on the upload failure paths or at the end
        // of the later theme creation.
        view.refreshView();

        UploadCallback listener = new UploadCallback() {

            @Override
            public void onSuccess(Object uploadResponse) {
                onUploadResult((UploadResult2) uploadResponse);
            }

            @Override
            public void onProgress(long uploadedBytes, long totalBytes, int percent) {
            }

            public void onUploadResult(UploadResult2 uploadResponse) {
                // A null response or an empty media id ends the flow with a log entry only;
                // showError is not called on these paths.
                if (uploadResponse == null) {
                    view.registerForwardReceiver();
                    TraceLogger2.logError("im", null, "ChatThemePresenter.uploadImage uploadResponse is null");
                } else {
                    String mediaId = uploadResponse.getMediaId();
                    if (TextUtils.isEmpty(mediaId)) {
                        view.registerForwardReceiver();
                        TraceLogger2.logError("im", null, "ChatThemePresenter.uploadImage mediaId is empty");
                    } else {
                        // The local path goes along with the media id because the theme color is
                        // read from the local file, not from the uploaded copy.
                        extractThemeColor(type, url, mediaId);
                    }
                }
            }

            @Override
            public void onException(int code, String reason) {
                view.registerForwardReceiver();
                view.showError(String.valueOf(code), reason);

                TraceLogger2.logError("im", null, TextHelper.concat("ChatThemePresenter.uploadImage code=", String.valueOf(code), ", reason=", reason));
            }
        };
        UploadCallback callback = ArtifactLocator.newCallback(listener, UploadCallback.class, view.getActivity());
        UploadParams params = new UploadParams();
        // The local file path is uploaded under biz type "im"; the server's media id comes back in
        // onUploadResult.
        params.setBizType("im");
        params.setFilePath(url);
        UploadManager.getInstance().doUploadFile(params, callback);
    }

    private void extractThemeColor(final int type, final String url, final String mediaId) {
        try {
            BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
            // Decodes the full pixel data in ARGB_8888 so Palette samples the true colors instead
            // of only reading bounds.
            decodeOpts.inJustDecodeBounds = false;
            decodeOpts.inDither = false;
            decodeOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeFile(url, decodeOpts);
            Palette.PaletteAsyncListener listener = new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(Palette palette) {
                    // Stays 0 when Palette yields no muted swatch, and the theme is still created
                    // with that value.
                    int rgb = 0;
                    if (palette != null && palette.getMutedSwatch() != null) {
                        rgb = palette.getMutedSwatch().getRgb();
                    }
                    //识别主题颜色
                    createTheme(type, rgb, mediaId);
                }
            };
            Palette.PaletteAsyncListener callback = ArtifactLocator.newCallback(listener, Palette.PaletteAsyncListener.class,
                    view.getActivity());
            // Palette runs asynchronously and reports through the wrapped listener; creation goes
            // on only from onGenerated.
            new Palette.Builder(bitmap).generate(callback);
        } catch (Throwable e) {
            view.registerForwardReceiver();
            TraceLogger2.logError("im", null, TextHelper.concat("ChatThemePresenter.handleAlbumResult error=", e.getMessage()));
        }
    }

    private void createTheme(final int type, final int rgb, final String mediaId) {
        DataListener2<ChatThemeItemObject> listener = new DataListener2<ChatThemeItemObject>() {
            @Override
            public void onDataReceived(ChatThemeItemObject object) {
                onThemeCreated(object);
            }

            @Override
            public void onProgress(Object progress, int percent) {
            }

            @Override
            public void onException(String code, String reason) {
                // Unlike the success path, this reports the error without checking whether the
                // view is still active.
                view.registerForwardReceiver();
                view.showError(code, reason);

                TraceLogger2.logError("im", null, TextHelper.concat("ChatThemePresenter.createTheme failed, code=", code, ", reason=", reason));
            }

            public void onThemeCreated(ChatThemeItemObject object) {
                if (view.isViewActive()) {
                    view.registerForwardReceiver();
                    // A null theme ends the flow without a preview, and the page is not dismissed.
                    if (object != null) {
                        // The type given to handleResult replaces whatever type the server
                        // returned before the preview shows it.
                        object.type = type;
                        openPreview(object);
                        // The page closes right after the preview navigation starts, so the
                        // preview takes its place.
                        view.dismiss();
                    }
                }
            }
        };
        DataListener2<ChatThemeItemObject> callback = ArtifactLocator.newCallback(listener, DataListener2.class, view.getActivity());
        CreateThemeParams params = new CreateThemeParams();
        // The color is sent as a packed RGB int, for example 0 when no muted swatch was found.
        params.rgbValue = rgb;
        //创建主题
        ServiceHub.getInstance().getReminderService().createChatTheme(view.getConversationId(), mediaId, params, callback);
    }

    private void openPreview(final ChatThemeItemObject object) {
        // Opens the theme preview page, with the intent extras added in the rewriter below.
        ArtifactLocator.getNavigator(view.getActivity()).to("https://qr.chatapp.example/page/chat_theme_preview.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                // 0 stands for "no selected theme" when the index has not loaded.
                long selectedThemeId = 0L;
                if (themeInfo != null) {
                    selectedThemeId = themeInfo.selectedThemeId;
                }
                intent.putExtra("cid", view.getConversationId());
                intent.putExtra("intent_key_chat_theme_item", object);
                intent.putExtra("intent_key_chat_theme_selected_id", selectedThemeId);
                return intent;
            }
        });
    }

    /**
     * Reads the picked image path from one of two result formats and uses the first entry only.
     */
    private String getUrlFromAlbum(Intent data) {
        String url = null;
        if (data != null && data.getExtras() != null) {
            ArrayList results = null;
            try {
                // Preferred format: a serialized list of PhotoPickResult under this key.
                Object object = data.getExtras().getSerializable("com.workapp.choose.pictire.from.album.results");
                if (object instanceof ArrayList) {
                    results = (ArrayList) object;
                }
            } catch (Exception e) {
                TraceLogger2.logError("im", null, TextHelper.concat("ChatThemePresenter.getUrlFromAlbum error=", e.getMessage()));
            }

            // The string list is used only when the serialized list is missing or empty, not when
            // its first entry has some other type.
            if (results != null && !results.isEmpty()) {
                Object object = results.get(0);
                if (object instanceof PhotoPickResult) {
                    PhotoPickResult result = (PhotoPickResult) object;
                    url = result.url;
                    // Falls back to originUrl when url is empty; both empty gives an empty result,
                    // and handleResult then skips the upload.
                    if (TextUtils.isEmpty(url)) {
                        url = result.originUrl;
                    }
                }
            } else {
                ArrayList<String> resultUrls = data.getExtras().getStringArrayList("choose_picture_ids");
                if (resultUrls != null && !resultUrls.isEmpty()) {
                    url = resultUrls.get(0);
                }
            }
        }
        return url;
    }

    @Override
    public IndexChatThemeResult getIndexResult() {
        return themeInfo;
    }

    @NonNull
    @Override
    public ChatThemeItemObject getGroupTheme() {
        // Built once and cached, so later calls return the same object even if the device's
        // language changes.
        if (defaultTheme != null) {
            return defaultTheme;
        }

        defaultTheme = new ChatThemeItemObject();
        defaultTheme.themeName = view.getActivity().getString(R.string.dt_im_chat_background_default);
        // Fixed values for this built-in entry: type 2, theme id 1, version 1.
        defaultTheme.type = 2;
        defaultTheme.themeId = 1;
        defaultTheme.version = 1;
        // Phones and pads get different built-in thumbnail ids.
        if (!OrientationHelper.isPad(view.getActivity())) {
            defaultTheme.themeThumb = "@lALPBbCc1eJRhBfNAZDNAZA";
        } else {
            defaultTheme.themeThumb = "@lALPBbCc1eJR5PrNAZDNAZA";
        }
        return defaultTheme;
    }

    @NonNull
    @Override
    public ChatThemeItemObject getSelfTheme() {
        // The server's object is returned itself, and its themeName is overwritten with the
        // localized "custom" label on each call.
        if (themeInfo != null && themeInfo.selfTheme != null) {
            themeInfo.selfTheme.themeName = view.getActivity().getString(R.string.dt_im_chat_background_custom);
            return themeInfo.selfTheme;
        }

        // Local fallback of type 2, created once and reused; its name is reset on each call so it
        // follows the current locale.
        if (customTheme == null) {
            customTheme = new ChatThemeItemObject();
            customTheme.type = 2;
        }
        customTheme.themeName = view.getActivity().getString(R.string.dt_im_chat_background_custom);
        return customTheme;
    }

    @NonNull
    @Override
    public ChatThemeItemObject getSelectedTheme() {
        // Same pattern as getSelfTheme, but with the group label and a fallback of type 1.
        if (themeInfo != null && themeInfo.groupTheme != null) {
            themeInfo.groupTheme.themeName = view.getActivity().getString(R.string.dt_im_chat_group_background);
            return themeInfo.groupTheme;
        }

        if (groupTheme == null) {
            groupTheme = new ChatThemeItemObject();
            groupTheme.type = 1;
        }
        groupTheme.themeName = view.getActivity().getString(R.string.dt_im_chat_group_background);
        return groupTheme;
    }
}
