/*
 * Centered dialog that pages through banner entries, each a Bundle with an image, a title and
 * content, above a configurable button row. setBannerData and the text and listener setters are
 * read once in onCreate, which fetches the image loader, binds views, builds the pager and dot
 * indicators, then applies the buttons. With two or more banners the pager reports
 * Integer.MAX_VALUE pages and maps each page to an entry by modulo, so swiping wraps around while
 * the dots track the selected entry. Page views are recycled through a shared queue, and dismiss
 * clears the data, the dots and the images of recycled pages.
 */
package com.alibaba.android.dingtalkbase.widgets.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.ResourceIds14;

/**
 * banner对话框类
 */
public class DDUpgradeDialog extends DDDialog {

    private TextView leftButton;

    private TextView rightButton;

    private Button startChatButton;

    private View cancelLayout;

    private View startChatLayout;

    private View bottomLine;

    private View closeView;

    private ViewPager bannerPager;

    private String rightText;
    private String leftText;
    private String startChatText;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    private View.OnClickListener startChatClickListener;
    private View.OnClickListener closeClickListener;

    /**
     * Pages removed by the adapter wait here and are reused by instantiateItem before any new page
     * is inflated. Each one carries its BannerHolder as tag.
     */
    private LinkedList<View> recycledViews = new LinkedList<View>();

    /**
     * Must be non-null before onCreate, because setupPager calls size on it.
     */
    private List<Bundle> bannerData;

    private List<ImageView> dotViews;
    private ImageMagician imageMagician;

    /**
     * Index into dotViews of the dot currently drawn as focused.
     */
    private int currentDot = 0;
    private boolean isStartChat = false;

    public DDUpgradeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public DDUpgradeDialog(Context context){
        this(context, ResourceIds14.style.CustomDialog);
    }

    /**
     * Keeps a reference to the caller's list, which dismiss later clears; a null argument becomes
     * an empty list.
     */
    public void setBannerData(List<Bundle> bannerData) {
        this.bannerData = bannerData;

        if (this.bannerData == null) {
            this.bannerData = new ArrayList<Bundle>();
        }
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        this.leftClickListener = listener;
    }

    public void setRightClickListener(View.OnClickListener listener) {
        this.rightClickListener = listener;
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        this.closeClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds14.layout.app_upgrade_dialog);
        Window window = getWindow();
        if(window != null) {
            window.setGravity(Gravity.CENTER);
        }
        // The image loader is fetched before bindViews because the pager adapter hands it to each
        // BannerHolder it creates.
        imageMagician = ImageMagician.class.cast(Doraemon.getArtifact("IMAGE"));
        bindViews();
        applyButtons();
    }

    private void bindViews() {
        rightButton = (TextView) findViewById(ResourceIds14.id.btn_right_text);
        leftButton = (TextView) findViewById(ResourceIds14.id.btn_left_text);
        cancelLayout = findViewById(ResourceIds14.id.ll_cancel);
        startChatButton = (Button) findViewById(ResourceIds14.id.btn_start_chat);
        startChatLayout = findViewById(ResourceIds14.id.ll_start_chat);
        bottomLine = findViewById(ResourceIds14.id.dlg_bottom_line);
        closeView = findViewById(ResourceIds14.id.dlg_close);
        if(isStartChat) {
            startChatButton.setVisibility(View.VISIBLE);
            startChatLayout.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        } else {
            startChatButton.setVisibility(View.GONE);
            startChatLayout.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        }
        // The pager is set up before the dots, but any early page selection reaches dotViews only
        // through selectDot, which returns while dotViews is still null.
        setupPager();
        setupDots();
    }

    private void applyButtons() {
        if(!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }
        if(TextUtils.isEmpty(leftText)) {
            leftButton.setVisibility(View.GONE);
            cancelLayout.setVisibility(View.GONE);
        } else {
            cancelLayout.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(leftText);
        }
        leftButton.setOnClickListener(leftClickListener);

        // Without a right listener, a click on the two-button row dismisses the dialog. With one,
        // only the right button reacts.
        if(rightClickListener != null) {
            rightButton.setOnClickListener(rightClickListener);
        } else {
            startChatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        if (!TextUtils.isEmpty(startChatText)) {
            startChatButton.setText(startChatText);
        }
        if (startChatClickListener != null) {
            startChatButton.setOnClickListener(startChatClickListener);
        }
        if(closeClickListener != null) {
            closeView.setOnClickListener(closeClickListener);
        }
    }

    private void setupDots() {
        LinearLayout dotLin = (LinearLayout) findViewById(ResourceIds14.id.dlg_banner_dot_layout);
        // Dots appear only for two or more banners. A single banner or an empty list hides the dot
        // row.
        if (bannerData != null && bannerData.size() > 1) {
            int size = bannerData.size();
            dotViews = new ArrayList<ImageView>(size);
            for (int i = 0; i < size; i++) {
                ImageView iv = new ImageView(getHostContext());
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                iv.setLayoutParams(lp);
                if (i == 0) {
                    iv.setImageResource(ResourceIds14.drawable.dot_focused);
                } else {
                    iv.setImageResource(ResourceIds14.drawable.dot_normal);
                }
                // These padding values are raw pixels, not density-independent units.
                iv.setPadding(6, 0, 6, 0);
                dotLin.addView(iv);
                dotViews.add(iv);
            }
            currentDot = 0;
        } else {
            dotLin.setVisibility(View.GONE);
        }
    }

    private void setupPager() {
        bannerPager = (ViewPager) findViewById(ResourceIds14.id.dlg_banner_viewPager);

        // Two or more banners give a practically endless page count, so swiping can go on in both
        // directions. With one or zero banners the count equals the list size.
        final int count = (bannerData.size() > 1) ? Integer.MAX_VALUE : bannerData.size();

        BannerPagerAdapter pageAdapter = new BannerPagerAdapter(bannerData, count);

        bannerPager.setAdapter(pageAdapter);
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                if (bannerData == null || bannerData.size() == 0) {
                    return;
                }
                // Maps the virtual page back to a banner index. For example, page 1073741823 with
                // 2 banners gives entry 1.
                i = i % bannerData.size();
                selectDot(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        if (bannerData.size() < 2) {
            bannerPager.setCurrentItem(0);
        }else {
            // Starting near the middle lets the user swipe back as far as forward. Subtracting the
            // remainder makes the start page map to banner 0: with 2 banners, 1073741823 minus 1
            // is 1073741822, and 1073741822 % 2 is 0.
            int halfOfMaxValue = Integer.MAX_VALUE/2;
            int startIndex = halfOfMaxValue - halfOfMaxValue%bannerData.size();
            bannerPager.setCurrentItem(startIndex);}
    }

    /**
     * Focuses the new dot before resetting the previous one. The call is ignored when fewer than
     * two dots exist, since no dots are built then.
     */
    private void selectDot(int index) {
        if (dotViews == null || dotViews.size() < 2) {
            return;
        }
        dotViews.get(index).setImageResource(ResourceIds14.drawable.dot_focused);
        dotViews.get(currentDot).setImageResource(ResourceIds14.drawable.dot_normal);
        currentDot = index;
    }

    @Override
    public void dismiss() {
        // Clears the caller's banner list in place, not just the dialog's view of it.
        super.dismiss();
        if (null != dotViews) {
            dotViews.clear();
        }

        if (null != bannerData) {
            bannerData.clear();
        }

        if (null != recycledViews) {

            // Only views sitting in the recycle queue are handled; pages still attached to the
            // pager are left as they are. Each queued view's image is reset through the loader
            // with a null address, and views without a BannerHolder tag are skipped.
            for (int i=0 ;i<recycledViews.size();i++) {
                View view = recycledViews.get(i);
                Object tag = view.getTag();
                if (tag == null || !(tag instanceof BannerHolder)) {
                    continue;
                }

                imageMagician.setImageDrawable(((BannerHolder) tag).getImageView(), null, null, 8,
                        false, false, null);
            }
            recycledViews.clear();
        }
    }

    /**
     * Holds one page's image, title and content views so a recycled page can be rebound without
     * looking them up again.
     */
    static class BannerHolder {

        private TextView titleView;

        private TextView contentView;

        private ImageView imageView;

        private ImageMagician imageMagician;

        public BannerHolder(View view,ImageMagician imageMagician) {

            this.imageMagician = imageMagician;
            imageView = (ImageView) view.findViewById(ResourceIds14.id.fragment_img);
            titleView = (TextView) view.findViewById(ResourceIds14.id.fragment_title);
            contentView = (TextView) view.findViewById(ResourceIds14.id.fragment_content);
        }

        public ImageView getImageView(){
            return imageView;
        }

        public void bind(Bundle arg) {

            // With no image address, a positive "resource" id is shown. A missing or non-positive
            // id falls back to the default image.
            String imgUrl = arg.getString("image");

            if (TextUtils.isEmpty(imgUrl)) {

                int result = arg.getInt("resource",0);

                if (result > 0) {
                    imageView.setImageResource(result);
                } else {
                    imageView.setImageResource(ResourceIds14.drawable.chatting_default_image);
                }

            } else {

                // For an address, the loader is first called with a null address to reset the
                // reused view. The default image is then set as a placeholder before the real
                // address is loaded.
                imageMagician.setImageDrawable(imageView, null, null, 8,
                        false, false, null);

                imageView.setImageResource(ResourceIds14.drawable.chatting_default_image);

                imageMagician.setImageDrawable(imageView, imgUrl,null, 8,
                        false, false, null);
            }

            String title = arg.getString("title");
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }

            // Content is set unconditionally, so a missing key shows empty text.
            contentView.setText(arg.getString("content"));
        }
    }

    /**
     * Inner class so it can share recycledViews, imageMagician and getHostContext with the dialog.
     * count may exceed the data size, and positions wrap onto the list.
     */
    class BannerPagerAdapter extends PagerAdapter {

        private List<Bundle> data;

        private int count;


        public BannerPagerAdapter(List<Bundle> data, int count) {
            this.data = data;
            this.count = count;
        }


        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            BannerHolder temp;

            // A recycled view is reused first. Only when the queue is empty is a new page inflated
            // and tagged with its holder.
            if ((recycledViews.size() > 0)) {
                view = recycledViews.remove();
                temp = (BannerHolder) view.getTag();
            } else {
                view = View.inflate(getHostContext(), ResourceIds14.layout.upgrade_dlg_pager, null);
                temp = new BannerHolder(view,imageMagician);
                view.setTag(temp);
            }

            // The view is attached before the data checks, so with no data an unbound page is
            // still added and returned.
            container.addView(view);

            if (data == null || data.size() == 0) {
                return view;
            }

            // Wraps the position to a banner index, for example position 5 with 3 banners binds
            // entry 2. The negative fix-up and the range check only guard the index used by get.
            if (data.size() > 0) {
                position = position % data.size();
            }

            if (position < 0) position = position + data.size();

            if (position >=0 && position < data.size()) {

                Bundle arg = data.get(position);
                temp.bind(arg);
            }

            return view;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View)object;
            // Removed pages go into the shared queue rather than being discarded, so
            // instantiateItem can reuse them.
            container.removeView(view);
            if (recycledViews != null) {
                recycledViews.add(view);
            }
        }

    }

}
