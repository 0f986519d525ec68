/*
 * Influencer home screen with bottom navigation, where each selected tab puts a new fragment
 * instance in home_frame. On first creation, the intent's TAG extra picks the starting tab, which
 * loads through the same listener. While the screen is resumed, it listens for system connectivity
 * changes and re-sends each one as a local broadcast with a true or false extra. The options menu
 * opens the support screen.
 */
package com.priderio.influencersadda.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.priderio.influencersadda.R;
import com.priderio.influencersadda.app_support.AppSupport;
import com.priderio.influencersadda.fragment.AddaFragment;
import com.priderio.influencersadda.fragment.CampaignFragment;
import com.priderio.influencersadda.fragment.ProfileFragment;
import com.priderio.influencersadda.fragment.ReportsFragment;
import com.priderio.influencersadda.fragment.SummaryFragment;

public class HomeActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    BottomNavigationView navigationView;

    // tells SummaryFragment (LocalBroadcast "NetworkAvailable") about every connectivity change
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With no active network, networkInfo is null, and that counts as unavailable.
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            Intent networkIntent = new Intent("com.priderio.influencersadda.NetworkAvailable");
            networkIntent.putExtra("isNetworkAvailable", networkInfo != null && networkInfo.isConnected());
            LocalBroadcastManager.getInstance(HomeActivity.this).sendBroadcast(networkIntent);
        }
    };

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;
        int id = item.getItemId();
        if (id == R.id.nav_adda) {
            fragment = new AddaFragment();
        } else if (id == R.id.nav_campaign) {
            // CampaignFragment gets "statusOfTabBar" set to "approve" each time its tab is
            // selected.
            fragment = new CampaignFragment();
            Bundle args = new Bundle();
            args.putString("statusOfTabBar", "approve");
            fragment.setArguments(args);
        } else if (id == R.id.nav_reports) {
            fragment = new ReportsFragment();
        } else if (id == R.id.nav_profile) {
            fragment = new ProfileFragment();
        } else {
            fragment = new SummaryFragment();
        }
        // replace drops the previous tab's fragment and adds no back stack entry, so each switch
        // starts from a fresh fragment and Back leaves the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_frame, fragment).commit();
        // Returning true marks the item as selected in the bar.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home_support, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_support) {
            startActivity(new Intent(this, AppSupport.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause so the calls stay paired, because unregistering a
        // receiver that is not registered throws. CONNECTIVITY_ACTION is sticky, so onReceive also
        // runs once as soon as the receiver is registered.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        unregisterReceiver(networkReceiver);
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        navigationView = findViewById(R.id.home_navigation);
        navigationView.setOnNavigationItemSelectedListener(this);

        // Skipped on recreation so the bar's restored selection and fragment are kept.
        if (savedInstanceState == null) {
            String tag = getIntent().getStringExtra("TAG");
            // The page starts at summary. Selecting it below calls onNavigationItemSelected, which
            // loads that tab's fragment.
            int page = R.id.nav_summary;
            if ("reportsPending".equals(tag)) {
                page = R.id.nav_campaign;
            } else if ("movies".equals(tag)) {
                page = R.id.nav_profile;
            } else if ("reports".equals(tag)) {
                page = R.id.nav_reports;
            }
            // "reportsPending1" and no TAG open the summary page
            navigationView.setSelectedItemId(page);
        }
    }
}
