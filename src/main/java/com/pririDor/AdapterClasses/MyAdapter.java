/*
 * Builds the pager pages for a market's game tabs. Each page is a new OpenGameFragment for the
 * market's id, name and status together with the tab's market_game_id, and the tab's name becomes
 * the page title.
 */
package com.pririDor.AdapterClasses;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pririDor.Models.TabGameList;
import com.pririDor.TabFragments.OpenGameFragment;

import java.util.List;

/**
 * One OpenGameFragment page per game tab of a market, titled with the tab's name.
 */
public class MyAdapter extends FragmentPagerAdapter {
    Context context;
    int count;
    List<TabGameList> list;
    String marketId, marketName, marketStatus;

    public MyAdapter(Context context, FragmentManager fm, int count, List<TabGameList> list, String marketId, String marketName, String marketStatus) {
        // With this behaviour only the visible page's fragment is resumed; the other pages stay at
        // most started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.count = count;
        this.list = list;
        this.marketId = marketId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment for the position yet, so
        // each page is built once and then kept.
        return new OpenGameFragment(marketId, list.get(position).getMarket_game_id(), marketName, marketStatus);
    }

    @Override
    public int getCount() {
        // The count is the value passed in, not list.size(); it must not exceed the list, because
        // getItem and getPageTitle index the list with every position below it.
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getTab_game_name();
    }
}
