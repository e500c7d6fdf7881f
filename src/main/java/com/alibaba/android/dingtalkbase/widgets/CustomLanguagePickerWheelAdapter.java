/*
 * Supplies the language wheels' row views. Each row is a CustomLanguagePickerWheelItem whose title
 * is the item's text and whose description is a fixed native-language label chosen by
 * describeLanguage. setWheelItemHeight records the height that bindView gives to newly created
 * rows.
 */
package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.alibaba.android.dingtalkbase.widgets.views.wheelview.WheelAdapter;

import unnamed.DingtalkBase;
import unnamed.R;
import unnamed.WheelViewConstants;

public class CustomLanguagePickerWheelAdapter<T> extends WheelAdapter<T> {
    /**
     * Used only when a row view is first created. Recycled rows keep the height they were built
     * with, so a later height change reaches only new rows.
     */
    private int itemHeight = WheelViewConstants.DEFAULT_ITEM_HEIGHT;
    private Context context;

    public CustomLanguagePickerWheelAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public WheelAdapter setWheelItemHeight(int wheelItemHeight) {
        if (itemHeight != wheelItemHeight) {
            itemHeight = wheelItemHeight;
        }

        return super.setWheelItemHeight(wheelItemHeight);
    }

    @Override
    protected View bindView(int position, View convertView) {
        // A recycled view must be a CustomLanguagePickerWheelItem because of the cast below. New
        // rows fill the width at itemHeight.
        if (convertView == null) {
            convertView = new CustomLanguagePickerWheelItem(context);
            AbsListView.LayoutParams layoutParams =
                    new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            convertView.setLayoutParams(layoutParams);
        }

        CustomLanguagePickerWheelItem wheelItem = (CustomLanguagePickerWheelItem) convertView;
        T item = getItem(position);

        // A null item yields a null view instead of the recycled one.
        if (item == null) {
            convertView = null;
        } else {
            wheelItem.setText(item.toString());
            wheelItem.setTextDes(describeLanguage(item.toString()));
        }

        return convertView;
    }

    /**
     * Matches the item against each localized name from the string resources and returns that
     * language's native label with a short code in brackets. Any other string gives null, which
     * leaves the description empty.
     */
    private String describeLanguage(String item) {
        return DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_zh_CN).equals(item) ? "简体中文(cn)" :
                (DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_en_US).equals(item) ? "English(en)" :
                        (DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_es_ES).equals(item) ? "Español(es)" :
                                (DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_ru_RU).equals(item) ? "русский(ru)" :
                                        (DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_ja_JP).equals(item) ? "日本語(ja)" :
                                                (DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_vi_VN).equals(item) ? "Tiếng việt(vi)" :
                                                        (DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_id_ID).equals(item) ? "Orang indonesia(id)" :
                                                                (DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_th_TH).equals(item) ? "ไทย(th)" :
                                                                        (DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_fr_FR).equals(item) ? "Le français(fr)" :
                                                                        (DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_tr_TR).equals(item) ? "Türk dili(tr)" :
                                                                                (DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_ar_AE).equals(item) ? "لغة عربية(ae)" : null))))))))));
    }
}
