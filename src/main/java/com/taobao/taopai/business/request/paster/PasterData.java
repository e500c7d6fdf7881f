package com.taobao.taopai.business.request.paster;

import java.util.ArrayList;
import java.util.List;

/** A page of the platform's material list. */
public class PasterData {
    public List<PasterItemBean> items = new ArrayList<>();
    public int totalCount;
}
