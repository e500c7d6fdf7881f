package com.taobao.taopai.business.edit;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.project.SimpleFaceInfo;

/** What the filter and beauty panels change on the screen's composition. */
public interface CompositorBridge {
    int getFilterIndex();

    void setFilterIndex(int index);

    void setFilter(FilterRes1 res);

    void setFaceBeautifier(BeautyData data);

    void setFaceShaper(SimpleFaceInfo shaper);
}
