/*
 * Opens the photo screens for the rest of the app and keeps no state of its own. Album pickers
 * start either with an explicit Intent to AlbumActivity through startActivityForResult, or through
 * the Navigator artifact, whose IntentRewriter adds extras before the route launches. Picture
 * lists and galleries always go through the Navigator. Several nav2PicPreviewPage overloads only
 * write flags into the caller's Bundle or onto the photos, then hand off to the fetcher or array
 * gallery overload. compressAll starts a UrlPreloader whose preloaders are ImageCompressPresenter
 * instances.
 */
package com.alibaba.android.dingtalk.photoui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.dingtalk.photoui.activitys.AlbumActivity;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.laiwang.photokit.browser.EncryptPhotoObjectsFetcher;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.laiwang.photokit.browser.PhotoObjectsFetcher;
import com.alibaba.laiwang.photokit.picker.VideoCompressWorker;
import com.alibaba.laiwang.photokit.picker.media.ImageItem;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ImageCompressPresenter;
import unnamed.UrlPreloader;

public class PhotoUIImpl extends PhotoUIInterface {

    /**
     * The result returns to sourceActivity.onActivityResult with requestCode. Mind the key
     * mapping: showOriginIcon is stored under album_need_save and sendOriginMedia under
     * send_origin_picture.
     */
    @Override
    public void nav2AlbumPage(Activity sourceActivity, boolean showOriginIcon, boolean sendOriginMedia, boolean isStartForResult, String targetActionName, int requestCode, boolean preCompressPhoto, boolean preDecodePhoto) {
        Intent intent = new Intent(sourceActivity, AlbumActivity.class);
        intent.putExtra("completed_back_to_target_action", targetActionName);
        intent.putExtra("send_origin_picture", sendOriginMedia);
        intent.putExtra("album_need_save", showOriginIcon);
        intent.putExtra("is_start_for_result", isStartForResult);
        intent.putExtra("album_need_pre_compress", preCompressPhoto);
        intent.putExtra("album_need_pre_decode", preDecodePhoto);
        sourceActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the album route for actionName and copies every entry of bundle into the launched
     * Intent, so the caller decides all album options.
     */
    @Override
    public void nav2AlbumPage(@NotNull Activity iTargetActivity, @NotNull String actionName, @NotNull final Bundle bundle) {
        // The navigator is looked up by its artifact name on each call rather than kept in a
        // field.
        Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
        navigator.from(iTargetActivity).to("https://qr.chat.example/im/album.html", actionName, new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtras(bundle);
                return intent;
            }
        });
    }

    /**
     * Uses the same keys as the shorter album overload plus the video options. sendType is stored
     * as an extra, so its type must be Parcelable or Serializable for putExtra to accept it.
     */
    @Override
    public void nav2AlbumPage(@NotNull Activity sourceActivity, boolean isShowOriginIcon, boolean sendOriginPicture, boolean isStartForResult, @NotNull String targetActionName, int requestCode, boolean preCompressPhoto, boolean preDecodePhoto, boolean isShowVideo, boolean isCompressVideo, @NotNull VideoCompressWorker sendType) {
        Intent intent = new Intent(sourceActivity, AlbumActivity.class);
        intent.putExtra("completed_back_to_target_action", targetActionName);
        intent.putExtra("send_origin_picture", sendOriginPicture);
        intent.putExtra("album_need_save", isShowOriginIcon);
        intent.putExtra("is_start_for_result", isStartForResult);
        intent.putExtra("album_need_pre_compress", preCompressPhoto);
        intent.putExtra("album_need_pre_decode", preDecodePhoto);
        intent.putExtra("album_show_video", isShowVideo);
        intent.putExtra("video_compress", isCompressVideo);
        intent.putExtra("video_compress_worker", sendType);
        sourceActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Adds no keys of its own: the album sees only what the caller put in bundle, and the result
     * returns with requestCode.
     */
    @Override
    public void nav2AlbumPageForResult(@NotNull Activity iTargetActivity, int requestCode, @NotNull Bundle bundle) {
        Intent intent = new Intent(iTargetActivity, AlbumActivity.class);
        intent.putExtras(bundle);
        iTargetActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void nav2PicListPage(@NotNull Activity iTargetActivity, @NotNull final PhotoObjectsFetcher photoListFetcher, @NotNull final PhotoObject currentPhoto, @NotNull final Bundle extras) {
        Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
        navigator.from(iTargetActivity).to("https://qr.chat.example/pic_list.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                // The caller's extras are copied first, so photoList_fetcher and current_photo,
                // written after them, win over any same-named keys in extras.
                if (null != extras) {
                    intent.putExtras(extras);
                }

                intent.putExtra("photoList_fetcher", photoListFetcher);
                intent.putExtra("current_photo", currentPhoto);
                return intent;
            }
        });
    }

    /**
     * Works like the fetcher overload, but passes a fixed array under photoList instead of a
     * fetcher under photoList_fetcher.
     */
    @Override
    public void nav2PicListPage(@NotNull Activity iTargetActivity, @NotNull final PhotoObject[] photoList, @NotNull final PhotoObject currentPhoto, @NotNull final Bundle extras) {
        Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
        navigator.from(iTargetActivity).to("https://qr.chat.example/pic_list.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                if (null != extras) {
                    intent.putExtras(extras);
                }

                intent.putExtra("photoList", photoList);
                intent.putExtra("current_photo", currentPhoto);
                return intent;
            }
        });
    }

    /**
     * Builds a UrlPreloader whose factory gives each preloader an ImageCompressPresenter bound to
     * the listener it is handed. It then starts loading urls with preloadListener and returns what
     * load returns.
     */
    @Override
    @Nullable
    public UrlPreloader compressAll(@NotNull List<String> urls, float factory, @Nullable UrlPreloader.PreloaderFactory.PreloadListener preloadListener) {

        UrlPreloader compressor = new UrlPreloader(new UrlPreloader.PreloaderFactory() {
            @Override
            public Preloader create(@android.support.annotation.Nullable PreloadListener iCompressorView) {
                return new ImageCompressPresenter(iCompressorView);
            }
        });
        return compressor.load(urls, preloadListener);
    }

    /**
     * Encrypted picture list: the current item is a Message rather than a PhotoObject, and
     * is_encrypt_fragment is set to true.
     */
    @Override
    public void nav2PicListPage(@NotNull Activity iTargetActivity, @NotNull final EncryptPhotoObjectsFetcher<?> photoListFetcher, @NotNull final Message currentPhoto, @NotNull final Bundle extras) {
        Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
        navigator.from(iTargetActivity).to("https://qr.chat.example/pic_list.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                if (null != extras) {
                    intent.putExtras(extras);
                }
                intent.putExtra("is_encrypt_fragment", true);
                intent.putExtra("photoList_fetcher", photoListFetcher);
                intent.putExtra("current_photo", currentPhoto);
                return intent;
            }
        });

    }

    @Override
    public void init(Application application) {
    }

    /**
     * Writes three flags into the caller's extras, changing that Bundle, then hands off to the
     * fetcher gallery overload. extras must not be null, and photoListFetcher must be a
     * PhotoObjectsFetcher or the cast throws ClassCastException.
     */
    @Override
    public void nav2PicPreviewPage(Activity sourceActivity, Bundle extras, boolean hideAlbumIcon, boolean showOriginIcon, boolean isLocalList, String key, Object photoListFetcher, PhotoObject currentPhoto) {
        extras.putBoolean("hide_list_button", hideAlbumIcon);
        extras.putBoolean("is_cache_list", isLocalList);
        extras.putString("cache_key", key);
        this.nav2PicPreviewPage(sourceActivity, (PhotoObjectsFetcher) ((PhotoObjectsFetcher) photoListFetcher), currentPhoto, showOriginIcon, extras);
    }

    /**
     * Turns the two icon switches into an extension map on the photos before opening the gallery.
     * For example, showCollectionIcon false with showCloudMenIcon true gives one key,
     * favorite_enter_hide; both true gives an empty map.
     */
    @Override
    public void nav2PicPreviewPage(Activity sourceActivity, PhotoObject[] photoList, PhotoObject currentPhoto, boolean showOriginIcon, boolean showCollectionIcon, boolean showCloudMenIcon, Bundle extras) {
        // The same map instance is assigned to every photo, so changing one photo's extension
        // later changes them all. Capacity 2 fits the two possible keys.
        HashMap<String, String> extension = new HashMap<>(2);
        if (!showCollectionIcon) {
            extension.put("favorite_enter_hide", "");
        }

        if (!showCloudMenIcon) {
            extension.put("save_space_enter_hide", "");
        }

        PhotoObject[] photos = photoList;
        int count = photoList.length;

        for (int i = 0; i < count; ++i) {
            PhotoObject photoObject = photos[i];
            // Null slots are skipped; any extension a photo already had is replaced.
            if (null != photoObject) {
                photoObject.extension = extension;
            }
        }

        if (null != currentPhoto) {
            currentPhoto.extension = extension;
        }
        // Continues in the array gallery overload with the same extras.
        this.nav2PicPreviewPage(sourceActivity, photoList, currentPhoto, showOriginIcon, extras);
    }

    /**
     * Sets hide_list_button in the caller's extras and opens the array gallery with no current
     * photo.
     */
    @Override
    public void nav2PicPreviewPage(@NotNull Activity iTargetActivity, @NotNull Bundle extras, boolean hideAlbumIcon, boolean showOriginIcon, @NotNull PhotoObject[] photoList) {
        extras.putBoolean("hide_list_button", hideAlbumIcon);
        this.nav2PicPreviewPage(iTargetActivity, photoList, null, showOriginIcon, extras);
    }

    /**
     * Sets hide_list_button in the caller's extras and opens the array gallery with currentPhoto
     * passed through.
     */
    @Override
    public void nav2PicPreviewPage(@NotNull Activity iTargetActivity, @NotNull Bundle extras, boolean hideAlbumIcon, boolean showOriginIcon, @NotNull PhotoObject[] photoList, @NotNull PhotoObject currentPhoto) {
        extras.putBoolean("hide_list_button", hideAlbumIcon);
        this.nav2PicPreviewPage(iTargetActivity, photoList, currentPhoto, showOriginIcon, extras);
    }

    /**
     * Gallery for encrypted items: the current item is a Message and is_encrypt_fragment is true.
     */
    @Override
    public void nav2PicPreviewPage(final Activity context, final EncryptPhotoObjectsFetcher fetcher, final Message message, final boolean showOriginBtn, final Bundle extras) {
        Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
        navigator.from(context).to("https://qr.chat.example/gallery.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                if (null != extras) {
                    intent.putExtras(extras);
                }

                // Sends the caller's orientation as it stands when the Intent is rewritten; the
                // chain of null checks skips this extra if any link is missing.
                if (null != context && null != context.getResources() && null != context.getResources().getConfiguration()) {
                    intent.putExtra("orientation", context.getResources().getConfiguration().orientation);
                }

                // Written after the caller's extras, so these keys override same-named ones in
                // extras.
                intent.putExtra("photoList_fetcher", fetcher);
                intent.putExtra("current_photo", message);
                intent.putExtra("is_encrypt_fragment", true);
                intent.putExtra("showOrigin", showOriginBtn);
                return intent;
            }
        });
    }

    /**
     * Gallery backed by a PhotoObjectsFetcher; showOriginIcon travels under the key showOrigin.
     */
    @Override
    public void nav2PicPreviewPage(@NotNull Activity iTargetActivity, @NotNull final PhotoObjectsFetcher photoListFetcher, @NotNull final PhotoObject currentPhoto, final boolean showOriginIcon, @NotNull final Bundle extras) {
        Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
        navigator.from(iTargetActivity).to("https://qr.chat.example/gallery.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                if (null != extras) {
                    intent.putExtras(extras);
                }
                if (null != iTargetActivity && null != iTargetActivity.getResources() && null != iTargetActivity.getResources().getConfiguration()) {
                    intent.putExtra("orientation", iTargetActivity.getResources().getConfiguration().orientation);
                }
                intent.putExtra("photoList_fetcher", photoListFetcher);
                intent.putExtra("current_photo", currentPhoto);
                intent.putExtra("showOrigin", showOriginIcon);
                return intent;
            }
        });

    }

    /**
     * Gallery over a fixed array, with the same orientation extra and override order as the
     * fetcher overload.
     */
    @Override
    public void nav2PicPreviewPage(@NotNull Activity iTargetActivity, @NotNull final PhotoObject[] photoList, @NotNull final PhotoObject currentPhoto, final boolean showOriginIcon, @NotNull final Bundle extras) {
        Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
        navigator.from(iTargetActivity).to("https://qr.chat.example/gallery.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                if (null != extras) {
                    intent.putExtras(extras);
                }
                if (null != iTargetActivity && null != iTargetActivity.getResources() && null != iTargetActivity.getResources().getConfiguration()) {
                    intent.putExtra("orientation", iTargetActivity.getResources().getConfiguration().orientation);
                }
                intent.putExtra("photoList", photoList);
                intent.putExtra("current_photo", currentPhoto);
                intent.putExtra("showOrigin", showOriginIcon);
                return intent;
            }
        });
    }

    /**
     * Opens the album route, not a gallery. code is stored as completed_back_to_target_action and
     * num as album_choose_num, and pre-compression is always requested.
     */
    @Override
    public void nav2PicPreviewPage(@NotNull Activity activity, @NotNull String actionName, @NotNull final String code, final int num) {
        Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
        navigator.from(activity).to("https://qr.chat.example/im/album.html", actionName, new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("completed_back_to_target_action", code);
                intent.putExtra("album_need_pre_compress", true);
                intent.putExtra("album_choose_num", num);
                return intent;
            }
        });
    }

    /**
     * Opens the album preview with one picture for quick sending. The choose count is 1,
     * pre-compress and pre-decode are on, origin sending is off, and targetAction is the action to
     * return to.
     */
    @Override
    public void navToPicSendPreview(@NotNull Activity activity, @NotNull final String pic, @NotNull final String targetAction) {
        Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
        navigator.from(activity).to("https://qr.chat.example/im/album_preview.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                ArrayList<ImageItem> list = new ArrayList<ImageItem>();
                // pic is passed as both string arguments of ImageItem. The item is marked selected
                // with the current time only when AlbumActivity.isPreselectEnabled() returns true.
                ImageItem imageItem = new ImageItem(0, pic, pic, 0L, 0L);
                if (AlbumActivity.isPreselectEnabled()) {
                    imageItem.setSelected(true, System.currentTimeMillis());
                }

                list.add(imageItem);
                intent.putExtra("quick_send_single_pic", true);
                intent.putExtra("album_choose_num", 1);
                intent.putExtra("album_preview_items", list);
                intent.putExtra("album_need_pre_compress", true);
                intent.putExtra("album_need_pre_decode", true);
                intent.putExtra("completed_back_to_target_action", targetAction);
                intent.putExtra("activity_identify", 0);
                intent.putExtra("send_origin_picture", false);
                return intent;
            }
        });
    }
}
