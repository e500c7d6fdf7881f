/*
 * A DING type picker component that has a view but no presenter. The constructor builds the type
 * list view and registers a click handler on it. On each click the handler rebinds the clicked
 * item view with the chosen type's name, description and grade. It then dispatches a
 * "dingTypeChanged" event that carries the type key.
 */
package com.alibaba.taurus.im.ding.components.crateding;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.dinggov.ui.components.BaseComponent;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.dinggov.ui.components.BaseComponentView;

import unnamed.ValueHolder2;

public class DingTypeSelectComponent extends BaseComponent {

    private DingTypeSelectComponentView dingTypeSelectComponentView;

    public DingTypeSelectComponent(Context context) {
        dingTypeSelectComponentView = new DingTypeSelectComponentView(context);

        dingTypeSelectComponentView.setOnItemClickListener((v ,index, dingTypeModel) -> {
            v.bind(dingTypeModel.name, dingTypeModel.desc, dingTypeModel.importantGrade);
            ValueHolder2 event = new ValueHolder2("dingTypeChanged");
            // The type key ("app", "sms", "shan_sms" or "vms") travels in the event's description
            // field, not in its value.
            event.description = dingTypeModel.type;
            dispatchEvent(event);
        });
    }

    @Nullable
    @Override
    public BaseComponentView getView() {
        return dingTypeSelectComponentView;
    }

    @Nullable
    @Override
    public BaseComponentPresenter getPresenter() {
        // There is no presenter; callers must handle a null here.
        return null;
    }
}
