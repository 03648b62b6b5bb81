/*
 * Hosts the main screen: a toolbar over two tabs linked to a ViewPager whose pages and titles come
 * from ViewPagerAdapter.
 */
package com.ss.checkinout;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class MainActivity extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    ViewPagerAdapter viewPagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Check-In Check-Out");
        toolbar.setTitleTextColor(getResources().getColor(R.color.title_color));

        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        // With only two pages, a limit of 2 keeps both fragments in memory instead of destroying
        // the one that is off screen.
        viewPager.setOffscreenPageLimit(2);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);

        // Give the TabLayout the ViewPager
        tabLayout.setupWithViewPager(viewPager);

    }
}
