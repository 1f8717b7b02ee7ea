/*
 * Feeds the schedule widget. onGetViewFactory wraps the widget id and application in a
 * ScheduleFactory. Its loadGames loads all tournament games, sorts them by start time and keeps
 * those that started at most an hour ago or lie ahead. The base factory's entry building then
 * consumes that list.
 */
package de.cyritor.android.mission.tournament.widget;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViewsService;

import de.cyritor.android.mission.bundesliga.BundesligaApplication;
import de.cyritor.android.mission.bundesliga.widget.GameListViewsFactory;
import de.cyritor.missionx.android.base.loader.FragmentDataLoader;
import de.cyritor.missionx.basemodel.Game;
import de.cyritor.missionx.basemodel.serialization.GsonSerialization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WmScheduleWidgetRemoteViewsService extends RemoteViewsService {

    public WmScheduleWidgetRemoteViewsService() {
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {

        // -1 stands for a missing widget id.
        int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);

        BundesligaApplication application = (BundesligaApplication) getApplication();
        return new ScheduleFactory(widgetId, application);
    }

    public static class ScheduleFactory extends GameListViewsFactory {
        BundesligaApplication app;

        public ScheduleFactory(int widgetId, BundesligaApplication application) {
            super(application.getApplicationContext(), widgetId);
            this.app = application;
        }

        @Override
        public List<Game> loadGames() {

            try {
                com.google.gson.reflect.TypeToken<List<Game>> type = new com.google.gson.reflect.TypeToken<List<Game>>() {
                };

                List<Game> games = (List<Game>) FragmentDataLoader.loadData("tournament/games", app, GsonSerialization.serializer, type.getType());

                // Sorts in place, ascending; the comparator divides both start times by 100 first,
                // so 5000 and 5099 both become 50 and compare equal.
                Collections.sort(games, new Comparator<Game>() {
                    @Override
                    public int compare(Game o, Game o2) {
                        return compareByStartTime(o, o2);
                    }

                    public int compareByStartTime(Game o, Game o2) {
                        return (int) ((o.getStartTime() / 100) - (o2.getStartTime() / 100));
                    }
                });
                List<Game> result = new ArrayList<Game>(games.size());

                // Cutoff is now minus one hour in milliseconds, and the test below is strictly
                // greater. A game that started 30 minutes ago stays, one that started two hours
                // ago is dropped, and one starting exactly at the cutoff is dropped.
                final long now = new org.joda.time.DateTime().minusHours(1).getMillis();
                for (Game game : games) {
                    if (game.getStartTime() > now) {
                        result.add(game);
                    }
                }

                return result;

            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void buildEntries() {
            // Only delegates to the base class.
            super.buildEntries();
        }

    }
}
