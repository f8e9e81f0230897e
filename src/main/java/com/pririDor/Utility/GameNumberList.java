/*
 * Holds one process-wide list of GameNumberModel entries in a static field. Any class can read the
 * live list or swap in a new list reference.
 */
package com.pririDor.Utility;

import com.pririDor.Models.GameNumberModel;

import java.util.ArrayList;
import java.util.List;

public class GameNumberList {

    private static  List<GameNumberModel> gameNumberList= new ArrayList<>();

    public static List<GameNumberModel> getGameNumberList() {
        return gameNumberList;
    }

    public static void setGameNumberList(List<GameNumberModel> gameNumberList) {
        GameNumberList.gameNumberList = gameNumberList;
    }
}
