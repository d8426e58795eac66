// Stand-in for XUI's com.xuexiang.xui.adapter.FragmentAdapter: a FragmentPagerAdapter over given fragments.
package com.xuexiang.xui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class FragmentAdapter<T extends Fragment> extends FragmentPagerAdapter {
    private final T[] fragments;

    @SafeVarargs
    public FragmentAdapter(FragmentManager fm, T... fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
