/*
 * Room type converters that turn the profile and market model lists into JSON text for a single
 * column and back, all through one shared Gson. The anonymous TypeToken keeps the element type, so
 * the lists come back holding model objects rather than generic maps. Room finds these methods
 * through @TypeConverters on NoteDatabase.
 */
package com.pririDor.RoomDatabase;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririDor.Models.MarketListModel;
import com.pririDor.Models.ProfileDetailsModal;

import java.util.List;

/** Stores the model lists as JSON text. */
public class ListConverters {
    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String fromProfiles(List<ProfileDetailsModal> list) {
        return GSON.toJson(list);
    }

    @TypeConverter
    public static List<ProfileDetailsModal> toProfiles(String json) {
        return GSON.fromJson(json, new TypeToken<List<ProfileDetailsModal>>() {}.getType());
    }

    @TypeConverter
    public static String fromMarkets(List<MarketListModel> list) {
        return GSON.toJson(list);
    }

    @TypeConverter
    public static List<MarketListModel> toMarkets(String json) {
        return GSON.fromJson(json, new TypeToken<List<MarketListModel>>() {}.getType());
    }
}
