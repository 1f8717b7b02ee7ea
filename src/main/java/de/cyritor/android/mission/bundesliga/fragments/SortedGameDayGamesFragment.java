/*
 * Variant of the gameday games screen that orders games by time and labels unscheduled games with
 * a date range. newInstance puts the gameday number into the arguments. The class overrides the
 * type-token, sort and adapter hooks of GameDayGamesFragment, and GameTimeAdapter changes only the
 * header date.
 */
package de.cyritor.android.mission.bundesliga.fragments;

import android.content.Context;
import android.os.Bundle;

import de.cyritor.missionx.basemodel.Game;
import de.cyritor.missionx.basemodel.GameStatus;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortedGameDayGamesFragment extends GameDayGamesFragment {

    /**
     * The game day is stored under "GAME_DAY_NUMBER" in the bundle handed to setArguments().
     */
    public static GameDayGamesFragment newInstance(int gameDay) {
        GameDayGamesFragment fragment = new SortedGameDayGamesFragment();
        Bundle args = new Bundle();
        args.putInt("GAME_DAY_NUMBER", gameDay);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected com.google.gson.reflect.TypeToken<List<Game>> createTypeToken() {
        return new com.google.gson.reflect.TypeToken<List<Game>>(){};
    }

    @Override
    protected void sortByStartTime(List<Game> games) {
        // Fixed games sort by their start time and others by their latest possible start date,
        // both compared in whole seconds. So an unscheduled game whose window closes before a
        // fixed kickoff comes first.
        Collections.sort(games, new Comparator<Game>() {
            @Override
            public int compare(Game game, Game game2) {
                long a =
                        (game.isFixedScheduled()? game.getStartTime(): game.getLatestStartDate())/1000;
                long b =
                        (game2.isFixedScheduled()? game2.getStartTime(): game2.getLatestStartDate())/1000;
                return (int)(a-b);
            }
        });
    }

    @Override
    protected GameDayGamesFragment.ScheduleAdapter createAdapter() {
        return new GameTimeAdapter(getActivity());
    }

    public static class GameTimeAdapter extends ScheduleAdapter {
        public GameTimeAdapter(Context context) {
            super(context);
        }

        @Override
        public String formatHeaderDate(Game model) {
            // Unscheduled games show their possible dates as a range, earliest to latest; all
            // others use the base format.
            if(model.getStatus() == GameStatus.UNSCHEDULED) {
                return DATE_FORMAT.format(model.getEarliestStartDate()) + " - " + DATE_FORMAT.format(model.getLatestStartDate());
            }
            return super.formatHeaderDate(model);
        }
    }
}
