/*
 * Supplies a pager with one KeyTagItemFragment per BarcodeData in the array given through
 * setItems; the count is zero while no array is set.
 */
package com.brilavan.android.pocketbuddy.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brilavan.android.pocketbuddy.model.BarcodeData;

public class KeyTagPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG_COMPONENT = "PocketBuddy-KeyTagPagerAdapter";

    private FragmentManager m_fragmentManager = null;
    private BarcodeData[] m_items = null;

    protected KeyTagPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);

        m_fragmentManager = fragmentManager;
    }

    public Fragment getItem(int position) {
        Fragment result = null;

        // With no array set, or with a position outside it, null is returned and no fragment is
        // made.
        if (m_items != null && position >= 0 && position < m_items.length) {
            result = new KeyTagItemFragment();
            ((KeyTagItemFragment)result).setBarcodeData(m_items[position]);
        }

        return result;
    }

    public int getCount() {
        return (m_items != null) ? m_items.length : 0;
    }

    protected void setItems(BarcodeData[] items) {
        m_items = items;
    }

}
