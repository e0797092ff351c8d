package com.pelterel.kik.video.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** The main screen's pages: the send tab and the saved-videos tab. */
public class VideoPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Indexed by position, so there are at most two pages.
	 */
	private static final String[] TITLES = { "Send", "Saved Videos" };

	private final FragmentManager mFragmentManager;
	private final List<Fragment> mFragments = new ArrayList<Fragment>();

	public VideoPagerAdapter(FragmentManager fm) {
		super(fm);
		mFragmentManager = fm;
	}

	public void addFragment(Fragment fragment) {
		mFragments.add(fragment);
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	/**
	 * The base class would show again a fragment that an earlier adapter left under this page's
	 * tag; that one is removed, so that the pager shows this adapter's fragment.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// FragmentPagerAdapter tags each page's fragment "android:switcher:" plus the container id
		// and the position.
		Fragment old = mFragmentManager.findFragmentByTag("android:switcher:" + container.getId() + ":" + position);
		if (old != null && old != mFragments.get(position)) {
			mFragmentManager.beginTransaction().remove(old).commitAllowingStateLoss();
			// Executed at once, so the base call below no longer finds the old tag.
			mFragmentManager.executePendingTransactions();
		}
		return super.instantiateItem(container, position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}
}
