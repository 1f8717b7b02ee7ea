/*
 * Finds the gameday closest in time to now, taking the smaller of the distances to its start and
 * to its end date. loadCurrentGamedayIndex reads the cached "gamedays" list through
 * FragmentDataLoader and hands it to findCurrentGamedayIndex.
 */
package de.cyritor.android.mission.bundesliga.util;

import de.cyritor.missionx.android.base.BaseApplication;
import de.cyritor.missionx.android.base.loader.FragmentDataLoader;
import de.cyritor.missionx.basemodel.Gameday;

import java.lang.reflect.Type;
import java.util.List;

public class GamedayFinder {

    public static int findCurrentGamedayIndex(List<Gameday> gamedayList) {
        long currentDistance = Long.MAX_VALUE;
        // An empty list leaves this at 0, so the method returns 0, not -1.
        int currentOrdinal = 0;

        for (int i = 0; i < gamedayList.size(); i++) {
            Gameday gameday = gamedayList.get(i);

            // The clock is read anew for each comparison, so "now" moves slightly during the loop.
            long startDistance = Math.abs(System.currentTimeMillis() - gameday.getStartDate());
            // The comparison is strict, so on a tie the earlier index keeps its place. For
            // example, if the end of index 2 and the start of index 3 are equally far from now,
            // the result is 2.
            if (startDistance < currentDistance) {
                currentDistance = startDistance;
                currentOrdinal = i;
            }

            long endDistance = Math.abs(System.currentTimeMillis() - gameday.getEndDate());
            if (endDistance < currentDistance) {
                currentDistance = endDistance;
                currentOrdinal = i;
            }
        }

        return currentOrdinal;
    }

    public static int loadCurrentGamedayIndex(BaseApplication application, com.google.gson.Gson gson) {
        Type gamesType = new com.google.gson.reflect.TypeToken<List<Gameday>>() {}.getType();
        List<Gameday> gamedayList = (List<Gameday>) FragmentDataLoader.loadData("gamedays", application, gson, gamesType);
        // -1 marks "no cached list", which is kept apart from the 0 returned for an empty list.
        if (gamedayList == null)
            return -1;

        return GamedayFinder.findCurrentGamedayIndex(gamedayList);
    }
}
