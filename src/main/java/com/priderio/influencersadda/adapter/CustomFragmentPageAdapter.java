/*
 * Supplies a three-tab pager of approved, pending and declined lists, creating a fresh fragment
 * for each page the pager requests and giving each tab its title. Positions 0, 1 and 2 map the
 * same way in getItem and getPageTitle, so the two switches must be kept in the same order.
 */
package com.priderio.influencersadda.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.priderio.influencersadda.fragment.AccountFragment;
import com.priderio.influencersadda.fragment.DisapproveFragment;
import com.priderio.influencersadda.fragment.PendingFragment;

public class CustomFragmentPageAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = CustomFragmentPageAdapter.class.getSimpleName();

    /**
     * Limits the positions the pager requests to 0 through 2, matching the cases in both switches.
     */
    private static final int FRAGMENT_COUNT = 3;

    public CustomFragmentPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return FRAGMENT_COUNT;
    }

    @Override
    public Fragment getItem(int position) {

        Log.d("postion",""+position);
        switch (position) {

            case 0:

                return new AccountFragment();

            case 1:

                return new PendingFragment();

            case 2:

                return new DisapproveFragment();
        }

        // Reached only for a position outside 0 through 2.
        return null;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        Log.d("pos",""+position);
        switch (position) {


                   case 0:
                       return "Approve" ;
                   case 1:
                       return "Pending" ;
                   case 2:
                       return "Declined" ;
        }
        // As in getItem, only the three known positions get a title.
        return null ;
    }
}
