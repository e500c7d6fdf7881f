package com.taobao.taopai.container.record;

import com.taobao.taopai.business.unipublish.OnionSelectGood;

import java.io.Serializable;
import java.util.List;

/** What the recording page hands the business's parts: the goods picker page and the goods chosen. */
public class TPBusinessExtend implements Serializable {
    public String wxUrl;
    public String wxPageName;
    public List<OnionSelectGood> selectGoodsItem;
}
