/*
 * Room database over the two cache tables, with ListConverters registered for their list columns,
 * handed out as one shared instance per Application.
 */
package com.pririDor.RoomDatabase;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.TypeConverters;

@Database(entities = {ProfileDetailListTable.class, MarketDetailsListTable.class}, version = 1, exportSchema = false)
@TypeConverters(ListConverters.class)
public abstract class NoteDatabase extends androidx.room.RoomDatabase {
    private static NoteDatabase instance;
    private static Context appContext;

    public abstract NoteDao noteDao();

    /** One database per application (a new application, as in each test, opens its own file). */
    public static synchronized NoteDatabase getInstance(Context context) {
        // Rebuilds the database when the Application differs from the one last used: a second
        // test's Application gets a fresh builder instead of the first test's instance.
        // Synchronized keeps instance and appContext changing together.
        if (instance == null || appContext != context.getApplicationContext()) {
            appContext = context.getApplicationContext();
            instance = Room.databaseBuilder(appContext, NoteDatabase.class, "note_database").build();
        }
        return instance;
    }
}
