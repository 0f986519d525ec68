/*
 * Hosts a three-page ViewPager with tabs and chooses the first page from the "statusOfTabBar"
 * argument. The pages come from CustomFragmentPageAdapter, which uses the child fragment manager
 * so the page fragments belong to this fragment. The tab layout and the pager are linked in both
 * directions: swiping moves the tab, and selecting tab 0, 1 or 2 moves the pager.
 */
package com.priderio.influencersadda.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priderio.influencersadda.R;
import com.priderio.influencersadda.adapter.CustomFragmentPageAdapter;

/**
 * A simple {@link Fragment} subclass.
 */
public class CampaignFragment extends Fragment {



    private TabLayout tabLayout;
    private ViewPager viewPager;


    public CampaignFragment() {
        // Required empty public constructor
    }

    /**
     * The parameters are ignored and the arguments bundle stays empty, so callers that need a
     * starting tab must put "statusOfTabBar" in the arguments themselves.
     */
    public static CampaignFragment newInstance(String param1, String param2) {
        CampaignFragment fragment = new CampaignFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The starting page comes from the fragment arguments, which must be set before the view
        // is created.
        String statusOftabBar=getArguments().getString("statusOfTabBar");
        Log.d("statusOfTabBar",statusOftabBar);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_campaign, container, false);

        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.view_pager);
        CustomFragmentPageAdapter customFragmentPageAdapter = new CustomFragmentPageAdapter(getChildFragmentManager());

        viewPager.setAdapter(customFragmentPageAdapter);
        assert statusOftabBar != null;
        // "approve" selects page 0, "pending" page 1 and "disapprove" page 2. Any other string
        // falls back to page 0.
        switch (statusOftabBar) {
            case "approve":
                viewPager.setCurrentItem(0);
                break;
            case "pending":
                viewPager.setCurrentItem(1);
                break;
            case "disapprove":
                viewPager.setCurrentItem(2);
                break;
            default:
                viewPager.setCurrentItem(0);
                break;
        }
        // A limit of 3 keeps all three pages alive while the user switches between them, so their
        // fragments are not rebuilt on each swipe.
        viewPager.setOffscreenPageLimit(3);
        // Linking the tabs after setCurrentItem makes the selected tab match the chosen starting
        // page.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Only positions 0 to 2 reach setCurrentItem; any other position returns without
                // moving the pager.
                switch (tab.getPosition()){
                    case 0:
                        Log.d("o posd",tab.getPosition() + "");
                        break;
                    case 1:
                        Log.d("1 posd",tab.getPosition() + "");
                        break;

                    case 2:
                        Log.d("2 posd",tab.getPosition() + "");
                        break;
                    default:
                        return;
                }

                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return view;
    }



}
