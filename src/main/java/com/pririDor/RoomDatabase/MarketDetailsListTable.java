/*
 * Room entity that holds the whole market list in one column, stored as JSON text through
 * ListConverters.
 */
package com.pririDor.RoomDatabase;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.pririDor.Models.MarketListModel;

import java.util.List;

/** The latest market list, kept as one row (id 1) that each insert replaces. */
@Entity(tableName = "market_detail_list")
public class MarketDetailsListTable {
    /**
     * Every object starts at 1, so an insert with REPLACE overwrites the one row instead of adding
     * another.
     */
    @PrimaryKey
    public int id = 1;
    private final List<MarketListModel> marketListModels;

    public MarketDetailsListTable(List<MarketListModel> marketListModels) {
        this.marketListModels = marketListModels;
    }

    public List<MarketListModel> getMarketListModels() {
        return marketListModels;
    }
}
