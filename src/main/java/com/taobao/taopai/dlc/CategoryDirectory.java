package com.taobao.taopai.dlc;

import com.taobao.taopai.business.request.paster.PasterData;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.request.paster.PasterType;
import com.taobao.taopai.business.request.DataService;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/** One category of the material catalog (for example the stickers): its items, loaded from the platform. */
public class CategoryDirectory {

    private final DataService dataService;
    private final int channelCode;
    private final int materialType;
    private final List<PasterItemBean> items = new ArrayList<>();
    private boolean loading;
    private boolean loaded;
    private Throwable error;
    private Disposable request;
    private Runnable onChange;

    public CategoryDirectory(DataService dataService, int channelCode, int materialType) {
        this.dataService = dataService;
        this.channelCode = channelCode;
        this.materialType = materialType;
    }

    /** Asks for the category's items once; a failed load can be asked again. */
    public void loadContent() {
        if (loading || loaded) {
            return;
        }
        loading = true;
        PasterType type = new PasterType();
        type.materialType = materialType;
        request = dataService.getFilterList(channelCode, 1, 80, type).subscribe(this::onLoaded, this::onError);
    }

    /** Stops a load in flight; its result is dropped and the category can be asked again. */
    public void cancel() {
        if (request != null) {
            request.dispose();
            request = null;
        }
        loading = false;
    }

    private void onLoaded(PasterData data) {
        loading = false;
        loaded = true;
        error = null;
        items.clear();
        if (data != null && data.items != null) {
            items.addAll(data.items);
        }
        if (onChange != null) {
            onChange.run();
        }
    }

    private void onError(Throwable e) {
        loading = false;
        error = e;
        if (onChange != null) {
            onChange.run();
        }
    }

    /** Told when a load ends, with the items or an error. */
    public void setOnChangeListener(Runnable onChange) {
        this.onChange = onChange;
    }

    public List<PasterItemBean> getItems() {
        return items;
    }
}
