/*
 * Room entity that holds the whole profile list in one column, stored as JSON text through
 * ListConverters.
 */
package com.pririDor.RoomDatabase;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.pririDor.Models.ProfileDetailsModal;

import java.util.List;

/** The member's latest profile list, kept as one row (id 1) that each insert replaces. */
@Entity(tableName = "profile_detail_list")
public class ProfileDetailListTable {
    /**
     * Every object starts at 1, so an insert with REPLACE overwrites the one row instead of adding
     * a second one.
     */
    @PrimaryKey
    public int id = 1;
    private final List<ProfileDetailsModal> profileDetailsModals;

    public ProfileDetailListTable(List<ProfileDetailsModal> profileDetailsModals) {
        this.profileDetailsModals = profileDetailsModals;
    }

    public List<ProfileDetailsModal> getProfileDetailsModals() {
        return profileDetailsModals;
    }
}
