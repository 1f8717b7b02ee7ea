/*
 * Creates the list factory for the gameday games widget, which loads the current gameday's games
 * from stored data.
 */
package de.cyritor.android.mission.bundesliga.widget;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViewsService;

import com.google.gson.reflect.TypeToken;

import de.cyritor.android.mission.bundesliga.BundesligaApplication;
import de.cyritor.android.mission.bundesliga.util.GamedayFinder;
import de.cyritor.missionx.android.base.loader.FragmentDataLoader;
import de.cyritor.missionx.basemodel.Game;
import de.cyritor.missionx.basemodel.serialization.GsonSerialization;

import java.util.List;

/**
 * Provides RemoteViews for the gameday games in the Widget
 */
@TargetApi(11)
public class GamedayGamesWidgetRemoteViewsService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The widget id comes from the extra the provider puts on the adapter intent, or -1 if
        // absent. The factory uses it to read the widget's size options.
        int widgetId = intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID, -1);

        return (new GamedayGamesViewsFactory( widgetId, (BundesligaApplication) getApplication()));
    }

    public static class GamedayGamesViewsFactory extends GameListViewsFactory {

        private BundesligaApplication app;

        public GamedayGamesViewsFactory(int appWidgetId, BundesligaApplication app) {
            super(app.getApplicationContext(), appWidgetId);
            this.app = app;
        }

        @Override
        public List<Game> loadGames() {
            // This uses the same index-plus-one rule as the provider: 0 means there is no current
            // gameday, and returning null leaves the factory's entries unchanged.
            int currentGameDay = GamedayFinder.loadCurrentGamedayIndex(app, GsonSerialization.serializer) + 1;
            if (currentGameDay == 0) {
                return null;
            }
            // The anonymous TypeToken subclass keeps the generic List<Game> type at runtime, so
            // Gson can read the gameday/<n>/games data as a list.
            return (List<Game>) FragmentDataLoader.loadData("gameday/" + currentGameDay + "/games", app, GsonSerialization.serializer, new TypeToken< java.util.List<Game> >() {
            }.getType());
        }

    }

}
