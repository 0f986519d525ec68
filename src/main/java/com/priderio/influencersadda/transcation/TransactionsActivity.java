/*
 * Shows a transactions screen with a back arrow, a visible title and three swipeable tabs. The
 * nested pager adapter creates a fresh fragment for each page and names each tab. onCreate
 * installs that adapter in the ViewPager and then binds the TabLayout to the pager, so the tabs
 * take their labels from getPageTitle.
 */
package com.priderio.influencersadda.transcation;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderio.influencersadda.R;
import com.priderio.influencersadda.fragment.AllTranscationFragment;
import com.priderio.influencersadda.fragment.CreditFragment;
import com.priderio.influencersadda.fragment.DebitFragment;

public class TransactionsActivity extends AppCompatActivity {

    ImageView backButton;
    TextView titleHeader;
    TabLayout tabLayout;
    ViewPager viewPager;

    // tabs All / Credit / Debit
    static class TransactionsPageAdapter extends FragmentStatePagerAdapter {

        TransactionsPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 1 is Credit and 2 is Debit. getPageTitle below uses the same mapping, so
            // each tab label matches its fragment.
            if (position == 1) {
                return new CreditFragment();
            } else if (position == 2) {
                return new DebitFragment();
            }
            // Position 0, and any position other than 1 or 2, falls back to the list of all
            // transactions.
            return new AllTranscationFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 1) {
                return "Credit";
            } else if (position == 2) {
                return "Debit";
            }
            return "All";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transactions);
        backButton = findViewById(R.id.ivBackButton);
        backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                }
        );
        titleHeader = findViewById(R.id.tvTitleHeader);
        titleHeader.setText("Transactions");
        titleHeader.setVisibility(View.VISIBLE);

        tabLayout = findViewById(R.id.transactions_tabs);
        viewPager = findViewById(R.id.transactions_pager);
        viewPager.setAdapter(new TransactionsPageAdapter(getSupportFragmentManager()));
        // The pager has three pages, so a limit of 2 keeps both other pages alive from any
        // selected page. All three fragments therefore stay created while the screen is open.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
    }
}
