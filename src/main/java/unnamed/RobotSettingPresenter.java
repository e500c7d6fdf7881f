/*
 * Drives the bot settings screen and reports each outcome to a RobotSettingView. It listens for
 * local broadcasts carrying a cropped avatar picture, a chosen conversation or a chosen region,
 * uploads avatars, loads and parses the weather region tree, and saves bot updates. The receiver
 * is registered once in the constructor and is guarded only by the activity's destroyed state.
 * Service callbacks are wrapped by EventButler.newCallback together with the activity, and each
 * request opens with showLoading. The parsed region tree is the one piece of shared state, read by
 * region-name lookups and by the region-selection broadcast.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.utils.RegionUtils;
import com.alibaba.android.dingtalkim.base.model.UpdateBotObject;
import com.alibaba.android.dingtalkim.base.model.WeatherBotPageObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 机器人设置
 */
public class RobotSettingPresenter {

    private static final String logTag = RobotSettingPresenter.class.getSimpleName();

    /**
     * Receives the presenter's results. showLoading and hideLoading bracket each upload and
     * service call; the other methods receive finished data.
     */
    public interface RobotSettingView {
        void showLoading();

        void hideLoading();

        void onRegionsLoaded(RegionUtils.Region region);

        void onBotUpdated(UpdateBotObject updateBotObject);

        void onAvatarUploaded(String mediaId);

        void onRegionSelected(String locationId, String regionName);

        void onConversationSelected(Conversation conversation);
    }

    private DingtalkBaseActivity activity;
    private RobotSettingView view;
    /**
     * Last successfully parsed region tree. It stays null until loadWeatherRegions succeeds, and
     * it is left unchanged when a later parse yields no countries.
     */
    private RegionUtils.Region region;
    private BroadcastReceiver receiver;

    public RobotSettingPresenter(DingtalkBaseActivity context, RobotSettingView view) {
        this.view = view;
        this.activity = context;
        registerReceiver();
    }

    private void registerReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts that arrive after the activity is destroyed are dropped, so the view
                // is not touched.
                if (activity.isDestroyed()) { // 页面都销毁了，还收到消息？？？
                    return;
                }
                String action = intent.getAction();
                if ("com.workapp.choose.pictire.from.crop".equals(action)) {
                    // The picture path is read from this intent inside uploadAvatar.
                    uploadAvatar(intent);
                } else if ("intent_key_group_selection_do_logic".equals(action)) {
                    Conversation conversation = (Conversation) intent.getSerializableExtra("conversation");
                    // A null conversation extra is ignored, so the view only ever receives a real
                    // selection.
                    if (conversation != null) {
                        view.onConversationSelected(conversation);
                    }
                } else if ("selector_region".equals(action)) {
                    String regionKey = intent.getStringExtra("region_key");

                    if (!TextUtils.isEmpty(regionKey)) {
                        String regionName = RegionUtils.formatRegionPath(region, regionKey);
                        // The location id is the last underscore-separated segment of the key, so
                        // "a_b_101" yields "101". A key made only of underscores splits to an
                        // empty array, which the length check skips.
                        String[] split = regionKey.split("_");
                        if (split != null && split.length > 0) {
                            String locationId = split[split.length - 1];
                            view.onRegionSelected(locationId, regionName);
                        }
                    }
                }
            }
        };

        // Lists the same three actions the receiver branches on; an action added to one must also
        // be added to the other.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.workapp.choose.pictire.from.crop");
        filter.addAction("intent_key_group_selection_do_logic");
        filter.addAction("selector_region");
        ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).registerLocalReceiver(receiver, activity, filter);
    }

    // 上传机器人头像
    public void openAlbum() {
        // Asks for a single picture with cropping and no preview. Nothing is returned here;
        // uploadAvatar runs only when the receiver gets its crop action.
        Bundle args = new Bundle();
        args.putBoolean("album_single", true);
        args.putBoolean("album_need_crop", true);
        args.putBoolean("album_need_preview", false);
        PhotoUIInterface.getInterfaceImpl().nav2AlbumPage(activity, activity.getPackageName(), args);
    }

    private void uploadAvatar(Intent intent) {
        String path = intent.getStringExtra("choose_picture_ids");
        // An empty or missing path stops the upload before showLoading, so no loading state is
        // left open.
        if (TextUtils.isEmpty(path)) {
            TraceLogger2.logError("imrobot", logTag, "upload robot avatar path is empty");
            return;
        }
        view.showLoading();
        TraceLogger2.logError("imrobot", logTag, TextHelper.concat("upload robot avatar path:", path));
        UploadObserver uploadObserver = new UploadObserver() {
            @Override
            public void onProgress(String requestId, int totalSize, int uploadSize, int percentage) {
            }

            @Override
            public void onSuccess(String requestId, final String mediaId) {
                TraceLogger2.logError("imrobot", logTag, TextHelper.concat("upload robot avatar mediaId:", mediaId));
                view.hideLoading();
                MainHandler2.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        view.onAvatarUploaded(mediaId);
                    }
                });
            }

            @Override
            public void onError(String requestId, final int errorCode, final String errorMessage) {
                TraceLogger2.logError("imrobot", logTag, TextHelper.concat("upload robot avatar fail:", errorMessage, ", requestId:", requestId));
                // On failure, both the error toast and hideLoading run inside the posted Runnable.
                MainHandler2.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils5.showError(String.valueOf(errorCode), errorMessage);
                        view.hideLoading();
                    }
                });
            }
        };

        // The observer is wrapped by EventButler.newCallback with the activity before it is handed
        // to UploadManager.
        UploadManager.getInstance().doUploadFile(path,
                ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(uploadObserver, UploadObserver.class,
                        activity));
    }

    public void loadWeatherRegions() {
        // Raw anonymous DataListener2: onDataReceived receives an Object and casts it to
        // WeatherBotPageObject before calling onWeatherPage.
        DataListener2<WeatherBotPageObject> apiEventListener = new DataListener2() {
            @Override
            public void onDataReceived(Object object) {
                onWeatherPage((WeatherBotPageObject) object);
            }

            public void onWeatherPage(WeatherBotPageObject weatherBotPageObject) {
                view.hideLoading();
                // A null page or empty mLocationData shows the load-error toast and leaves the
                // cached region unchanged.
                if (weatherBotPageObject == null || TextUtils.isEmpty(weatherBotPageObject.mLocationData)) {
                    TraceLogger2.logError("imrobot", logTag, "weatherBotPageObject data empty");
                    ToastUtils5.showToast(R.string.dt_robot_error_tip_weather_region_load_error);
                } else {
                    parseWeatherRegions(weatherBotPageObject);
                }
            }

            @Override
            public void onProgress(Object o, int i) {
            }

            @Override
            public void onException(String code, String reason) {
                TraceLogger2.logError("imrobot", logTag, TextHelper.concat("loadWeatherRegions onException: code=",
                        code));
                view.hideLoading();
                ToastUtils5.showError(code, reason);
            }
        };
        // Loading is shown before the request, and both the data path and the exception path hide
        // it.
        view.showLoading();
        BotServiceImpl.getInstance().getWeatherBotPage(((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(
                apiEventListener, DataListener2.class, activity));
    }

    /**
     * Builds a three-level tree of countries, provinces and cities. Country and province keys are
     * their display names, while a city key is its locationId, which getRegionName matches
     * against. For
     * [{"country":"X","provinces":[{"province":"P","citys":[{"city":"C","locationId":"101"}]}]}]
     * the result is X, then P, then C with key "101".
     */
    private void parseWeatherRegions(WeatherBotPageObject object) {
        RegionUtils.Region region = new RegionUtils.Region();

        JSONArray jsonArray = JsonUtils.parseArray(object.mLocationData);
        List<RegionUtils.Region> countryList = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); ++i) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Null entries and entries without a child array are skipped. A country whose
                // provinces were all skipped is still added, with an empty list.
                if (jsonObject == null) {
                    continue;
                }
                JSONArray provincesJsonArray = jsonObject.getJSONArray("provinces");
                if (provincesJsonArray == null) {
                    continue;
                }
                RegionUtils.Region country = new RegionUtils.Region();
                country.displayName = jsonObject.getString("country");
                country.key = country.displayName;
                List<RegionUtils.Region> provinceList = new ArrayList<>();

                for (int j = 0; j < provincesJsonArray.size(); ++j) {
                    JSONObject provinceJsonObject = provincesJsonArray.getJSONObject(j);
                    if (provinceJsonObject == null) {
                        continue;
                    }
                    JSONArray citysJsonArray = provinceJsonObject.getJSONArray("citys");
                    if (citysJsonArray == null) {
                        continue;
                    }
                    RegionUtils.Region province = new RegionUtils.Region();
                    province.displayName = provinceJsonObject.getString("province");
                    province.key = province.displayName;
                    List<RegionUtils.Region> cityList = new ArrayList<>();

                    for (int n = 0; n < citysJsonArray.size(); ++n) {
                        JSONObject cityJsonObject = citysJsonArray.getJSONObject(n);
                        if (cityJsonObject == null) {
                            continue;
                        }
                        RegionUtils.Region city = new RegionUtils.Region();
                        city.displayName = cityJsonObject.getString("city");
                        city.key = cityJsonObject.getString("locationId");
                        cityList.add(city);
                    }
                    province.list = cityList;
                    provinceList.add(province);
                }
                country.list = provinceList;
                countryList.add(country);
            }
            region.list = countryList;
        }

        // Only a non-empty country list replaces the cached tree and reaches the view; any other
        // result is just logged, with no toast.
        if (region.list == null || region.list.isEmpty()) {
            TraceLogger2.logError("imrobot", logTag, "parseWeatherRegions failed");
        } else {
            this.region = region;
            view.onRegionsLoaded(region);
        }
    }

    public RegionUtils.Region getRegion() {
        return region;
    }

    /**
     * Linear search of the cached tree for the first city whose key equals locationId. Returns
     * null for an empty id, a missing tree or no match. On a match, the key is rebuilt from the
     * three levels and formatted the same way as in the region-selection broadcast.
     */
    public String getRegionName(String locationId) {
        String regionName = null;

        if (TextUtils.isEmpty(locationId) || region == null || region.list == null) {
            return regionName;
        }

        for (RegionUtils.Region country : region.list) {
            if (country == null || country.list == null)
                continue;

            for (RegionUtils.Region province : country.list) {
                if (province == null || province.list == null)
                    continue;

                for (RegionUtils.Region city : province.list) {
                    if (city == null)
                        continue;

                    if (locationId.equals(city.key)) {
                        String regionKey = RegionUtils.buildRegionKey(this.region, country.key, province.key, city.key);
                        regionName = RegionUtils.formatRegionPath(this.region, regionKey);
                        return regionName;
                    }
                }
            }
        }

        return regionName;
    }

    /**
     * On success the view gets back the same UpdateBotObject that was sent, since the listener
     * receives only a Void. On failure the bot id is logged and an error toast is shown.
     */
    public void updateBot(final UpdateBotObject updateBotObject) {
        DataListener2<Void> apiEventListener = new DataListener2() {
            @Override
            public void onDataReceived(Object aVoid) {
                onUpdateSuccess((Void) aVoid);
            }

            public void onUpdateSuccess(Void data) {
                view.hideLoading();
                view.onBotUpdated(updateBotObject);
            }

            @Override
            public void onProgress(Object o, int i) {
            }

            @Override
            public void onException(String code, String reason) {
                TraceLogger2.logError("imrobot", logTag, TextHelper.concat("updateBotObject onException: code=",
                        code, ", botId=", String.valueOf(updateBotObject.mRobotId)));
                view.hideLoading();
                ToastUtils5.showError(code, reason);
            }
        };
        // Loading is shown before the call, and both the success path and the exception path hide
        // it.
        view.showLoading();
        BotServiceImpl.getInstance().updateBot(updateBotObject, ((EventButler) Doraemon.getArtifact("EVENTBUTLER"))
                .newCallback(apiEventListener, DataListener2.class, activity));
    }
}
