package com.syrotro.ui.control;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pager pieces of the insert panels (InsertAutoshapeCtl, ShapeEffectCtl): pages of buttons made
 * from layouts, and the row of dots that shows which page is up.
 */
class InsertUtil {

    private InsertUtil() {
    }

    /**
     * Pages made from layouts: page i is layouts[i] and its buttons are the views ids[i] names, in
     * the order the panel's tables follow. Each button tells the listener its place on the page
     * through its tag (the place as a decimal string, as InsertAutoshapeCtl.onClick reads it).
     */
    static class MyPagerAdapter extends PagerAdapter {
        private final int[] layouts;
        private final int[][] ids;
        private final View.OnClickListener listener;
        private final View[] pages;

        MyPagerAdapter(int[] layouts, int[][] ids, View.OnClickListener listener) {
            this.layouts = layouts;
            this.ids = ids;
            this.listener = listener;
            this.pages = new View[layouts.length];
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /** A page is made once, with its buttons wired, and kept for when it is shown again. */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages[position];
            if (page == null) {
                page = LayoutInflater.from(container.getContext()).inflate(layouts[position], container, false);
                int[] buttons = ids[position];
                for (int i = 0; i < buttons.length; i++) {
                    View button = page.findViewById(buttons[i]);
                    if (button != null) {
                        button.setTag(String.valueOf(i));
                        button.setOnClickListener(listener);
                    }
                }
                pages[position] = page;
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** Marks the dot of the page shown: dot i is selected while page i is up. */
    static class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final ViewPager pager;
        private final View[] dots;

        MyOnPageChangeListener(ViewPager pager, View[] dots) {
            this.pager = pager;
            this.dots = dots;
        }

        /** Back to the first page, its dot selected (each time the panel is shown). */
        void setDefaultSelected() {
            if (pager.getCurrentItem() != 0) {
                pager.setCurrentItem(0);
            }
            select(0);
        }

        private void select(int position) {
            for (int i = 0; i < dots.length; i++) {
                if (dots[i] != null) {
                    dots[i].setSelected(i == position);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
