/*
 * Shows a bottom-anchored dialog with no dimming that lists the goods details held by a
 * PublishModel in a RecyclerView, and limits the list's height to at most three rows. Builder puts
 * an ObjectLocator into the fragment arguments. onActivityCreated reads it back, locates the
 * PublishModel, attaches the adapter and divider decoration, and then sizes the list from the
 * adapter's item count. onStart and onStop send EVENT_START and EVENT_STOP through sendResult with
 * no data. The locator must be supplied through Builder.setModel, because onActivityCreated calls
 * it without a null check.
 */
package com.taobao.taopai.business.module.smartR;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.share.PublishModel;
import com.taobao.taopai.business.ui.common.FragmentBuilder;
import com.taobao.taopai.business.ui.common.ResponseDialogFragment;
import com.taobao.taopai.business.view.NoLastDividerItemDecoration;

public class GoodsDetailDialogFragment extends ResponseDialogFragment {
    /**
     * Result codes sent through sendResult when the dialog becomes visible and when it stops; both
     * carry null data.
     */
    public static final int EVENT_START = 1;
    public static final int EVENT_STOP = 2;
    private static final String KEY_LOCATOR = "locator";
    /**
     * The list's height is capped at this many rows; further items are reached by scrolling inside
     * the RecyclerView.
     */
    private static final int VISIBLE_COUNT_MAX = 3;

    private PublishModel model;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Theme_Taopai_Dialog_CardList);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A tap outside the card dismisses the dialog.
        dialog.setCanceledOnTouchOutside(true);
        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        // A dim amount of zero leaves the content behind the dialog fully visible.
        wlp.dimAmount = 0.0f;
        window.setAttributes(wlp);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }


    @Override
    public void onStart() {
        super.onStart();
        // onCreateDialog sets only gravity, so the width and height are set here to span the full
        // screen width and wrap the list's computed height.
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
        sendResult(EVENT_START, null);
    }

    @Override
    public void onStop() {
        // EVENT_STOP is sent before the superclass handles the stop.
        sendResult(EVENT_STOP, null);
        super.onStop();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.taopai_dialog_fragment_goodsdetail,
            container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This reads the locator that Builder.fillArguments stored under KEY_LOCATOR; if none was
        // set it is null and locate throws.
        ObjectLocator<Context> locator = (ObjectLocator) getArguments()
            .getSerializable(KEY_LOCATOR);
        Context context = getContext();
        Resources res = context.getResources();
        model = locator.locate(context, PublishModel.class);
        RecyclerView rvGoodsDetail = (RecyclerView) getView()
            .findViewById(R.id.rv_goods_detail);
        rvGoodsDetail.setAdapter(new GoodsDetailListAdapter(res, model));
        DividerItemDecoration decoration = new NoLastDividerItemDecoration
            (context, DividerItemDecoration.VERTICAL);
        Drawable dividerDrawawble = ContextCompat
            .getDrawable(context, R.drawable.taopai_goods_detail_item_divider);
        decoration.setDrawable(dividerDrawawble);
        rvGoodsDetail.addItemDecoration(decoration);

        // The divider drawable's intrinsic height is passed on so the computed list height
        // includes the gaps between rows; this must follow setAdapter, since the height comes from
        // the adapter's item count.
        doConfigureViewHeight(rvGoodsDetail, dividerDrawawble.getIntrinsicHeight());
    }

    /**
     * Sets the list height to itemHeight * visibleCount + (visibleCount - 1) * dividerHeight and
     * picks the padding and background from the count. With itemHeight 100px, dividerHeight 2px
     * and 5 items, three rows show and the height is 304, with no bottom padding and the long
     * background. With 2 items the height is 202, with bottom padding and the short background.
     */
    private void doConfigureViewHeight(RecyclerView recyclerView, int dividerHeight) {
        View root = getView();
        Resources res = root.getResources();
        int count = recyclerView.getAdapter().getItemCount();
        int padding = res.getDimensionPixelSize(R.dimen.taopai_goods_detail_dialog_padding);
        int itemHeight = res
            .getDimensionPixelSize(R.dimen.taopai_goods_detail_item_height);
        int visibleCount = Math.min(count, VISIBLE_COUNT_MAX);
        int windowPaddingBottom;
        int backgroundRes;
        if (count > VISIBLE_COUNT_MAX) {
            windowPaddingBottom = 0;
            backgroundRes = R.drawable.taopai_goods_detail_list_background_long;
        } else {
            windowPaddingBottom = padding;
            backgroundRes = R.drawable.taopai_goods_detail_list_background_short;
        }
        root.setPadding(padding, 0, padding, windowPaddingBottom);
        recyclerView.setBackgroundResource(backgroundRes);
        ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
        lp.height = itemHeight * visibleCount
            + (visibleCount - 1) * dividerHeight;
        recyclerView.setLayoutParams(lp);
    }

    /**
     * Builds the fragment and fills its argument bundle; setModel must be called before building.
     */
    public static class Builder extends FragmentBuilder<GoodsDetailDialogFragment> {

        private ObjectLocator<Context> locator;

        @Override
        protected GoodsDetailDialogFragment newFragment() {
            return new GoodsDetailDialogFragment();
        }

        /**
         * Stores the locator rather than a model; the dialog resolves the PublishModel from it
         * later.
         */
        public Builder setModel(ObjectLocator<Context> objectLocator) {
            this.locator = objectLocator;
            return this;
        }

        @Override
        protected void fillArguments(Bundle args) {
            super.fillArguments(args);
            // The key must match the one read in onActivityCreated.
            args.putSerializable(KEY_LOCATOR, locator);
        }
    }
}
