/*
 * Supplies a fixed list of ImageViews to a ViewPager, one page per view. Each view is added to the
 * container when its page is created and removed when it is destroyed. The constructor appends a
 * copy of the first image to the list it is given, so the last page shows the same picture as the
 * first.
 */
package com.syrotro.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {
    private List<ImageView> viewList;
    Dialog dialog;

    public MyPagerAdapter(List<ImageView> viewList, Dialog dialog, Context mContext) {

        // Appends a copy of the first view to the caller's list, so getCount is one more than given; a
        // null or empty list is left as is.
        if (viewList != null && viewList.size() != 0) {
            ImageView first = viewList.get(0);
            ImageView last = new ImageView(mContext);
            last.setScaleType(first.getScaleType());
            Drawable drawable = first.getDrawable();
            // A new drawable from the constant state lets the copy draw apart from the first
            // view's drawable; a drawable without a constant state is shared as is.
            last.setImageDrawable(drawable != null && drawable.getConstantState() != null
                    ? drawable.getConstantState().newDrawable() : drawable);
            viewList.add(last);
        }

        this.viewList = viewList;
        this.dialog = dialog;
    }

    // 销毁position位置的界面
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removal is by position, so the list must not change between instantiate and destroy.
        container.removeView(viewList.get(position));
    }

    // 获取当前窗体界面数
    @Override
    public int getCount() {
        return viewList.size();
    }

    // 初始化position位置的界面
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position));
        // The view itself is the page key, matched by identity in isViewFromObject.
        return viewList.get(position);
    }

    // 判断是否由对象生成界面
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
