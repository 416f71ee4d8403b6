/*
 * Builds each page as a ReservingListFragment from one of four JSON strings, its matching label
 * and the shared node_id.
 */
package and.zealtech.ntcb.adapter;

import and.zealtech.ntcb.fragment.ReservingListFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/** The borrowing list's pages: one ReservingListFragment per tab, in tab order. */
public class BorrowingAdapter extends FragmentStatePagerAdapter {

    private static final String[] CHECKS = {"Book", "Magazine", "eBook", "eMagazine"};
    private final int tabCount;
    private final String[] jsons;
    private final String node_id;

    public BorrowingAdapter(FragmentManager fm, int tabCount, String json1, String json2, String json3, String json4, String node_id) {
        super(fm);
        this.tabCount = tabCount;
        this.jsons = new String[]{json1, json2, json3, json4};
        this.node_id = node_id;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 gets json1 with "Book" and position 3 gets json4 with "eMagazine"; both
        // arrays hold four entries, so tabCount can be at most 4.
        return ReservingListFragment.newInstance(jsons[position], CHECKS[position], node_id);
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
