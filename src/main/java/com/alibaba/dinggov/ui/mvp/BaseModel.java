package com.alibaba.dinggov.ui.mvp;

import unnamed.Model;

/**
 * The model side of a BasePresenter. It holds nothing, so destroy() has nothing to release;
 * a model that holds requests or listeners overrides it.
 */
public abstract class BaseModel implements Model {

    @Override
    public void destroy() {
    }
}
