/*
 * Pages a fixed set of fragments, taking each tab title from a parallel array at the same index.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments;

    private String[] titles;

    public TabPagerAdapter(FragmentManager fm, Fragment[] tabFragments, String[] titles) {
        super(fm);
        this.fragments = tabFragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        // A null fragment array gives no pages. Titles are indexed by the same positions, so that
        // array needs at least as many entries.
        return fragments != null ? fragments.length : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
