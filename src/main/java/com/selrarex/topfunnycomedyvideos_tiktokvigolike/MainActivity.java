/*
 * Sets up a two-page pager whose adapter builds a TabVideo for page 0 and a TabVideoEnglish for
 * any other position, titling pages from string resources, and turns each URI that a tab hands
 * back through its interaction listener into an ACTION_VIEW intent.
 */
package com.selrarex.topfunnycomedyvideos_tiktokvigolike;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * The launcher: pages the two tabs, TabVideo and TabVideoEnglish, and hosts both fragments'
 * interaction listeners.
 */
public class MainActivity extends FragmentActivity implements TabVideo.OnFragmentInteractionListener,
        TabVideoEnglish.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Only position 0 gets TabVideo; getCount of 2 keeps the pager to positions 0 and
                // 1.
                return position == 0 ? new TabVideo() : new TabVideoEnglish();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.tab_videos : R.string.tab_english);
            }
        });
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        // Both listener interfaces declare this same signature, so one method serves both tabs.
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
