/*
 * Android view model that reaches the shared NoteDatabase through its Application and wraps the
 * DAO. Writes are handed to the database's transaction executor, and reads return the DAO's
 * LiveData directly.
 */
package com.pririDor.RoomDatabase;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

/** Room cache of the profile and the market list. Inserts run in order on Room's transaction executor, so any thread may call them. */
public class RoomViewModel extends AndroidViewModel {
    private final NoteDatabase database;

    public RoomViewModel(Application application) {
        super(application);
        database = NoteDatabase.getInstance(application);
    }

    public void InsertProfileDetailList(ProfileDetailListTable table) {
        database.getTransactionExecutor().execute(() -> database.noteDao().insertProfileDetailList(table));
    }

    /**
     * Holds one row at most while inserts keep the default id 1, and observers get an empty list
     * before the first insert.
     */
    public LiveData<List<ProfileDetailListTable>> getprofiledetailslist() {
        return database.noteDao().getProfileDetailList();
    }

    public void InsertMarketDetailListTable(MarketDetailsListTable table) {
        database.getTransactionExecutor().execute(() -> database.noteDao().insertMarketDetailList(table));
    }

    public LiveData<List<MarketDetailsListTable>> getmAllMarketList() {
        return database.noteDao().getMarketDetailList();
    }
}
