/*
 * Feeds a ViewPager with pages whose views are already built and held in each PageItem, so the
 * adapter only attaches and detaches views and never inflates them. A page with no MediaImage but
 * an existing bitmap gets that bitmap on its GPU image view at once, with the ratio taken from the
 * bitmap, and the listener hears onBitmapLoaded. A page that carries a MediaImage gets a posted
 * step instead: it shows a loading overlay, marks the item not editable and notifies
 * onBitmapLoading. The overlay helpers all work on the per-page info container found inside each
 * item view.
 */
package com.taobao.taopai.business.image.edit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.fragment.ImageMultipleEditFragment;
import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.util.BitmapSizeUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.List;

public class MultipleEditAdapter extends PagerAdapter {
    /**
     * Title shown by showLoadingView while a non-local page is loading.
     */
    private static final String LOADING_TEXT = "图片加载中，请稍等";
    /**
     * Title shown by showRetryView when a non-local page failed to load.
     */
    private static final String FAIL_TEXT = "图片加载失败，请重试";

    /**
     * Optional; every call on it is null-checked, so an unset listener just silences
     * notifications.
     */
    private OnBitmapLoadedListener mOnBitmapLoadedListener;
    private Context mContext;
    /**
     * Held by reference; getCount reads its size on each call, so changes to the list must be
     * followed by notifyDataSetChanged, as PagerAdapter requires.
     */
    private List<ImageMultipleEditFragment.PageItem> mData;
    private int mCurrentPosition = -1;

    /**
     * Reports load state by pager position; onBitmapLoaded is called synchronously inside
     * instantiateItem, onBitmapLoading from a posted runnable.
     */
    public interface OnBitmapLoadedListener {
        void onBitmapLoading(int pos);

        void onBitmapLoaded(Bitmap bitmap, int pos);

        void onBitmapLoadFailed(int pos);
    }

    public MultipleEditAdapter(Context context, List<ImageMultipleEditFragment.PageItem> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setOnBitmapLoadedListener(OnBitmapLoadedListener listener) {
        this.mOnBitmapLoadedListener = listener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Each PageItem owns its view, so that same view object is returned as the page key and
        // isViewFromObject matches it by identity.
        final ImageMultipleEditFragment.PageItem item = mData.get(position);
        final View itemView = item.itemView;
        final FeatureGPUImageView photoView = item.getGPUImageView();
        // May be null, in which case every overlay helper returns early.
        final RelativeLayout rlInfoContainer = itemView.findViewById(R.id.rl_info_container);

        // The held view is added directly, so it must have no parent when its page is instantiated
        // again; destroyItem removes it for that reason.
        container.addView(itemView);

        // No MediaImage means the page shows an in-memory bitmap; if that bitmap is null too,
        // nothing is drawn and no callback fires.
        if (item.data == null) {
            if (item.bitmap != null) {
                // Ratio is width over height, e.g. a 1080x1440 bitmap gives 0.75; the 1.0f factor
                // forces float division so the result is not truncated to 0.
                photoView.setRatio((1.0f * item.bitmap.getWidth()) / item.bitmap.getHeight());
                photoView.setImage(item.bitmap);
                if (mOnBitmapLoadedListener != null) {
                    mOnBitmapLoadedListener.onBitmapLoaded(item.bitmap, position);
                }
            }
        } else {
            // Posted rather than run inline, so the overlay change and the callback happen after
            // instantiateItem has returned and the view is attached.
            container.post(new Runnable() {
                @Override
                public void run() {
                    showLoadingView(item, rlInfoContainer);
                    item.isEditable = false;
                    if (mOnBitmapLoadedListener != null) {
                        mOnBitmapLoadedListener.onBitmapLoading(position);
                    }
                }
            });
            String picUrl = item.data.getRegularPath();
            BitmapSize mLoadedSize = BitmapSizeUtil.getLoadedBitmapSize(mContext);
            ImageOptions options = new ImageOptions.Builder()
                    .override(mLoadedSize.getWidth(), mLoadedSize.getHeight())
                    .build();
        }
        return itemView;
    }

    /**
     * Failure state, shown only for non-local images: visible overlay, visible action button,
     * failed icon and FAIL_TEXT title. Local images leave the container untouched. item.data must
     * be non-null because isLocal is called unguarded.
     */
    private void showRetryView(RelativeLayout rlInfoContainer, final ImageMultipleEditFragment.PageItem item) {
        if (rlInfoContainer == null) {
            return;
        }

        if (!item.data.isLocal()) {
            rlInfoContainer.setVisibility(View.VISIBLE);
            final TextView tvActionBtn = rlInfoContainer.findViewById(R.id.tv_action_btn);
            tvActionBtn.setVisibility(View.VISIBLE);
            TUrlImageView tiv_icon = rlInfoContainer.findViewById(R.id.tiv_icon);
            tiv_icon.setImageResource(R.drawable.taopai_image_edit_dowload_failed);
            //点击重新加载图片
            final FeatureGPUImageView photoView = item.getGPUImageView();
            tvActionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String picUrl = item.data.getRegularPath();
                    BitmapSize mLoadedSize = BitmapSizeUtil.getLoadedBitmapSize(mContext);
                    ImageOptions options = new ImageOptions.Builder()
                            .override(mLoadedSize.getWidth(), mLoadedSize.getHeight())
                            .build();
                }
            });
            TextView tvTitle = rlInfoContainer.findViewById(R.id.tv_title);
            tvTitle.setText(FAIL_TEXT);
            tvTitle.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Loading counterpart of showRetryView: same overlay, but with the action button GONE, the
     * downloading icon and LOADING_TEXT. It is only called from the runnable posted in
     * instantiateItem, where item.data is non-null.
     */
    private void showLoadingView(final ImageMultipleEditFragment.PageItem item, final RelativeLayout rlInfoContainer) {
        if (rlInfoContainer == null) {
            return;
        }

        if (!item.data.isLocal()) {
            rlInfoContainer.setVisibility(View.VISIBLE);
            final TextView tvActionBtn = rlInfoContainer.findViewById(R.id.tv_action_btn);
            tvActionBtn.setVisibility(View.GONE);
            TUrlImageView tiv_icon = rlInfoContainer.findViewById(R.id.tiv_icon);
            tiv_icon.setImageResource(R.drawable.taopai_image_edit_downloading);
            TextView tvTitle = rlInfoContainer.findViewById(R.id.tv_title);
            tvTitle.setText(LOADING_TEXT);
            tvTitle.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Hides the overlay for non-local images only, the same case in which the show helpers make it
     * visible.
     */
    private void hideInfoContainer(ImageMultipleEditFragment.PageItem item, RelativeLayout rlInfoContainer) {
        if (rlInfoContainer == null) {
            return;
        }

        if (!item.data.isLocal()) {
            rlInfoContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the view but leaves it in its PageItem, so instantiateItem can re-add the same
        // view later.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
