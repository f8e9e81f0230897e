/*
 * Room data access for the two cache tables. Each insert replaces any row with the same id. Each
 * query returns LiveData that Room runs again after its table changes, so observers see the newest
 * list.
 */
package com.pririDor.RoomDatabase;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface NoteDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertProfileDetailList(ProfileDetailListTable table);

    @Query("SELECT * FROM profile_detail_list")
    LiveData<List<ProfileDetailListTable>> getProfileDetailList();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMarketDetailList(MarketDetailsListTable table);

    @Query("SELECT * FROM market_detail_list")
    LiveData<List<MarketDetailsListTable>> getMarketDetailList();
}
