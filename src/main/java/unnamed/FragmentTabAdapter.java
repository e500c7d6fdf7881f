package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter over a fixed fragment array, with a parallel array of titles.
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {
    private Fragment[] fragments;
    private String[] titles;

    public FragmentTabAdapter(FragmentManager fm, Fragment[] tabFragments, String[] titles) {
        super(fm);
        this.fragments = tabFragments;
        this.titles = titles;
    }

    /**
     * Return the Fragment associated with a specified position.
     *
     * @param position Position
     */
    @Override
    public Fragment getItem(int position) {
        // titles must be at least as long as fragments, because the page count follows fragments
        // only.
        return fragments[position];
    }

    /**
     * Return the number of views available.
     */
    @Override
    public int getCount() {
        // A null fragment array gives zero pages instead of throwing.
        return fragments != null ? fragments.length : 0;
    }

    /**
     * Returns the title string that describes the specified page.
     *
     * @param position The position of the title requested
     * @return A title for the requested page
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
