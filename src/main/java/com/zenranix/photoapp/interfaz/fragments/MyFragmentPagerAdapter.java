/*
 * Holds the ViewPager pages and their titles in two parallel lists. Pages are shown in the order
 * addFragment adds them, so all of them must be added before the pager uses the adapter.
 */
package com.zenranix.photoapp.interfaz.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Páginas del ViewPager en el orden en que se añaden, con sus títulos.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter
{
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private final List<String> titulos = new ArrayList<String>();

    public MyFragmentPagerAdapter(FragmentManager fm)
    {
        super(fm);
    }

    public void addFragment(Fragment fragment, String titulo)
    {
        // Both lists grow together, so one position indexes the same page in each. getItem and
        // getPageTitle throw for a position past the end.
        fragments.add(fragment);
        titulos.add(titulo);
    }

    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return titulos.get(position);
    }
}
