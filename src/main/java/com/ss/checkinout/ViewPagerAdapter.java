/*
 * Supplies the two tabs: position 0 is FragmentA titled "Me", and position 1 is FragmentB titled
 * "Everyone".
 */
package com.ss.checkinout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    public ViewPagerAdapter(FragmentManager fm){
        super(fm);
    }
    @Override
    public Fragment getItem(int i){
        if(i == 0)
            return new FragmentA();
        else if(i == 1)
            return new FragmentB();

        // Because getCount returns 2, the ViewPager only asks for positions 0 and 1, so this null
        // is never returned to it.
        return null;
    }

    @Override
    public int getCount(){
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position){
        if(position == 0)
            return "Me";
        else if(position == 1)
            return "Everyone";
        else
            return null;
    }
}
