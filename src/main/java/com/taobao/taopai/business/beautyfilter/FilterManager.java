/*
 * Builds and keeps the list of filters offered to the user: a fixed "no filter" entry at index 0,
 * followed by entries fetched from the data service for one channel code. Calling
 * initBeautyFilterRes with a null or empty list seeds it and starts requestMaterial. Each returned
 * item is appended and has its content requested; the download URL from that content is stored and
 * the archive is fetched into the cache. Once the archive is parsed, every entry with that URL
 * gets its name and directory. MaterialCallback hears about list and item updates, and static
 * helpers keep selections in the private "tpfilter" preferences file.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.paster.MaterialContent;
import com.taobao.taopai.business.request.paster.PasterData;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.request.paster.PasterType;
import com.taobao.taopai.business.ut.MediaModuleTracker;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.tixel.api.content.FilterDocument2;
import com.taobao.tixel.api.content.StickerDocuments;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import io.reactivex.functions.Action;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

public class FilterManager {
    private static final String TAG = "FilterManager";

    public static final String FILTER_EDIT_SELECT_KEY = "editselectedfilter";
    public static final String FILTER_PREVIEW_SELECT_KEY = "preselectedfilter";

    public static final String FILTER = "tpfilter";
    public static final String FILTER_PRE = "tp_";
    /**
     * Index 1 is used for channel 131 and index 0 for every other channel; see initNoneFilter.
     */
    public static int[] mFilterImg = {
            R.drawable.taopai_filter_none, R.drawable.taopai_filter_none_131,
    };

    /**
     * Built in the constructor and added at index 0 of a newly seeded list, which is why both
     * update loops start at 1.
     */
    public FilterRes1 filterNone;
    private final Context context;
    private final int mCurrentChannelCode;

    private MaterialCallback materialCallback;
    private DataService dataService;
    /**
     * Shared list that the async callbacks append to and mutate. It stays null until
     * initBeautyFilterRes or getResArrayList runs, and getIndexByName needs it set.
     */
    private ArrayList<FilterRes1> resArrayList;

    /**
     * Holds only the filter-list request from requestMaterial; the content and archive
     * subscriptions are not added to it.
     */
    private CompositeDisposable subscription = new CompositeDisposable();
    private final DownloadableContentCache cache;


    public FilterManager(Context context,
            DataService dataService,
            DownloadableContentCache cache,
            int channelCode) {
        this.context = context;
        this.cache = cache;
        this.dataService = dataService;
        this.mCurrentChannelCode = channelCode;
        // Must run before initBeautyFilterRes so that filterNone exists when the list is seeded.
        initNoneFilter();
    }

    /**
     * Linear search by display name, returning the first match. For example, with [无滤镜, A, B] the
     * name "B" gives 2. A null name or no match gives -1.
     */
    public int getIndexByName(String name) {
        if (name != null) {
            for (int i = 0; i < resArrayList.size(); i++) {
                FilterRes1 filterRes1 = resArrayList.get(i);
                if (name.equals(filterRes1.name)) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    public void onItemOnClick(FilterRes1 filterRes1, int position) {
        if (materialCallback != null) {
            materialCallback.onItemOnClick(filterRes1, position);
        }
    }

    public void setMaterialCallback(MaterialCallback materialCallback) {
        this.materialCallback = materialCallback;
    }


    /**
     * Marked ready (status 1) and selected, with an empty tid and id 0 so that fetched items can
     * use ids from 1 up.
     */
    public void initNoneFilter() {
        filterNone = new FilterRes1();
        filterNone.id = 0;
        filterNone.status = 1;
        filterNone.name = "无滤镜";
        filterNone.choosed = true;
        if (131 == mCurrentChannelCode) {
            filterNone.drawableId = mFilterImg[1];
        } else {
            filterNone.drawableId = mFilterImg[0];
        }
        filterNone.tid = "";
    }

    /**
     * Runs once per content response. Every entry after index 0 whose tid matches is updated, so
     * duplicate tids are all handled.
     */
    public void updateFilterResUrl(String tid, MaterialContent arEffectBean) {
        // arEffectBean is null when the content request failed, because the BiConsumer then gets
        // only the error.
        if (resArrayList != null && resArrayList.size() > 0 && arEffectBean != null) {
            for (int i = 1; i < resArrayList.size(); i++) {
                if (resArrayList.get(i).tid.equals(tid)) {
                    resArrayList.get(i).zipUrl = arEffectBean.downloadUrl;
                    // May already mark the entry ready and start a download when an earlier
                    // download was recorded in preferences.
                    updateDownStatus(tid, resArrayList.get(i), i);
                    // Set after updateDownStatus, so each matched entry ends with status 1
                    // whatever the stored value was.
                    resArrayList.get(i).status = 1;
                    resArrayList.get(i).filterIndex = i;
                    requestArTempDetailData(tid, arEffectBean.downloadUrl, i);
                }
            }
        }
    }

    /**
     * Matches by zipUrl because the download callback knows only the URL. Objects.equals allows
     * entries whose zipUrl is still null.
     */
    public void updateFilterRes(FilterDocument2 doc, String zipUrl,
            File dir) {
        if (resArrayList != null && resArrayList.size() > 0 && doc != null) {
            for (int i = 1; i < resArrayList.size(); i++) {
                FilterRes1 filterRes1 = resArrayList.get(i);
                if (Objects.equals(filterRes1.zipUrl, zipUrl)) {
                    filterRes1.status = 1;
                    filterRes1.name = StickerDocuments.getName(doc);
                    filterRes1.dir = dir;
                }
            }
        }
    }

    public interface MaterialCallback {
        void onFilterUpdate(ArrayList<FilterRes1> filterRes1s);

        void onFaceUpdate();

        void onItemOnClick(FilterRes1 filterRes1, int position);

        void updateFilterItemStatus(String zipUrl);
    }

    /**
     * A non-empty list is adopted as-is and nothing is requested. A null or empty list gets
     * filterNone and a request, and later results are appended to this same list, so the returned
     * list grows asynchronously.
     */
    public ArrayList<FilterRes1> initBeautyFilterRes(ArrayList<FilterRes1> tempRes) {
        resArrayList = tempRes;
        if (tempRes == null || tempRes.isEmpty()) {
            if (tempRes == null) {
                tempRes = new ArrayList<>();
                // keep the list that the requested filters are appended to
                resArrayList = tempRes;
            }
            tempRes.add(filterNone);
            // Any error is swallowed by the empty consumer below, leaving the list with only the
            // "no filter" entry.
            requestMaterial(mCurrentChannelCode);

        }
        return tempRes;
    }

    public ArrayList<FilterRes1> getResArrayList() {
        if (resArrayList == null) {
            resArrayList = new ArrayList<>();
        }
        return resArrayList;
    }

    public void requestMaterial(int channelCode) {
        PasterType pasterType = new PasterType();
        subscription.add(dataService.getFilterList(channelCode, 1, 80, pasterType)
                                  .doFinally(new Action() {
                                      @Override
                                      public void run() {

                                      }
                                  })
                                  .subscribe(new Consumer<PasterData>() {
                                      @Override
                                      public void accept(PasterData pasterData) {
                                          initBeautyFilterRes(pasterData);
                                      }
                                  }, new Consumer<Throwable>() {
                                      @Override
                                      public void accept(Throwable throwable) {

                                      }
                                  }));
    }

    /**
     * Gives item i the id i + 1, so two items get ids 1 and 2 after the none entry at id 0. Each
     * item triggers its own content request. onFilterUpdate fires even when no items arrive.
     */
    private ArrayList<FilterRes1> initBeautyFilterRes(PasterData pasterData) {
        if (pasterData != null && pasterData.items != null && pasterData.items.size() > 0) {
            for (int i = 0; i < pasterData.items.size(); i++) {
                FilterRes1 filterRes1 = new FilterRes1();
                filterRes1.logo = ((PasterItemBean) pasterData.items.get(i)).coverUrl;
                filterRes1.id = i + 1;
                filterRes1.tid = ((PasterItemBean) pasterData.items.get(i)).tid;
                filterRes1.name = ((PasterItemBean) pasterData.items.get(i)).name;
                resArrayList.add(filterRes1);
                requestArContent(((PasterItemBean) pasterData.items.get(i)).tid);
            }
        }
        if (materialCallback != null) {
            materialCallback.onFilterUpdate(resArrayList);
        }
        return resArrayList;
    }

    /**
     * The result goes straight to updateFilterResUrl, which ignores a null result; this
     * subscription is not tracked.
     */
    public void requestArContent(String tid) {
        dataService
                .getVideoMaterialContentParsedByLwp(tid)
                .subscribe(new BiConsumer<MaterialContent, Throwable>() {
                    @Override
                    public void accept(MaterialContent arEffectBean, Throwable throwable) {
                        updateFilterResUrl(tid, arEffectBean);
                    }
                });
    }

    public void requestArTempDetailData(String tid, String downloadUrl, int pos) {
        // On success the unpacked directory is parsed. On failure the same arguments and the error
        // are reported to the tracker.
        cache.addArchiveToCache(14,
                        tid,
                        downloadUrl
                )
                .subscribe((dir, throwable) -> {
                    if (dir != null) {
                        parseFilterData(dir, downloadUrl);
                    } else {
                        MediaModuleTracker.TRACKER.onContentDownloadFailure(
                                14,
                                tid,
                                downloadUrl,
                                throwable
                        );
                    }
                });
    }

    /**
     * If parsing throws, the stack trace is printed, the entry keeps its state and
     * updateFilterItemStatus is not called.
     */
    private void parseFilterData(File dir, String url) {
        try {
            FilterDocument2 filterDocument = StickerDocuments.parseFilter(dir);
            updateFilterRes(filterDocument, url, dir);
            if (materialCallback != null) {
                materialCallback.updateFilterItemStatus(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * apply() queues the write asynchronously, so the value can be read back at once from the same
     * preferences object.
     */
    public static void saveFilter2Sp(Context context, String key, String value) {
        SharedPreferences spf = context.getSharedPreferences(FILTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns an empty string when the key was never saved.
     */
    public static String getSelectFilterFromSp(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILTER, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    /**
     * True only when a non-empty string is stored under the key.
     */
    static boolean getFilterFromSp(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILTER, Context.MODE_PRIVATE);
        String filter = sharedPreferences.getString(key, "");
        return filter.isEmpty() || filter.equals("") ? false : true;
    }

    /**
     * Reads the flag stored under "tp_" plus the entry's tid. If it is present, the entry is
     * marked ready, and it is downloaded again only when no directory has been attached yet.
     */
    public void updateDownStatus(String tid, FilterRes1 filterRes, int pos) {
        boolean downstatus = getFilterFromSp(context, FILTER_PRE + filterRes.tid);
        if (downstatus) {
            filterRes.status = 1;
            if (filterRes.dir == null)
                requestArTempDetailData(tid, filterRes.zipUrl, pos);
        }
    }
}
