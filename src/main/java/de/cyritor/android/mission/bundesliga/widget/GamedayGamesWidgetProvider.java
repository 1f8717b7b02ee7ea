/*
 * Sets up the gameday games widget. The title comes from the current gameday index, and list rows
 * open a game detail screen through a pending intent template.
 * GamedayGamesWidgetRemoteViewsService fills the list and is handed to the base provider as the
 * service class.
 */
package de.cyritor.android.mission.bundesliga.widget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;
import android.widget.RemoteViews;

import de.cyritor.android.mission.bundesliga.BundesligaApplication;
import de.cyritor.android.mission.bundesliga.GameDetailActivity;
import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.android.mission.bundesliga.util.GamedayFinder;
import de.cyritor.missionx.basemodel.serialization.GsonSerialization;

/**
 * {@link android.appwidget.AppWidgetProvider} that displays the games of the current gameday.
 */
@TargetApi(11)
public class GamedayGamesWidgetProvider extends WidgetProviderBase {

    @Override
    protected int getLayoutId() {
        return R.layout.widget;
    }

    @Override
    protected void configureIntent(Context context, Intent intent) {
    }

    @Override
    protected void populateViews(RemoteViews views, Context context) {
        // The stored index plus one gives the gameday number. A result of 0 (index -1) shows an
        // initialising title and 35 shows relegation; any other number is formatted with
        // gameday_x.
        int currentGameDay = GamedayFinder.loadCurrentGamedayIndex((BundesligaApplication) context.getApplicationContext(), GsonSerialization.serializer) + 1;

        if (currentGameDay == 0) {
            views.setTextViewText(R.id.widget_list_title, "Initializing...");
        } else if (currentGameDay == 35) {
            views.setTextViewText(R.id.widget_list_title, "Relegation");
        } else {
            views.setTextViewText(R.id.widget_list_title, context.getString(R.string.gameday_x, currentGameDay));
        }

        // The template holds GameDetailActivity with its parent stack under request code 99; each
        // row's fill-in intent adds the game extras.
        TaskStackBuilder builder = TaskStackBuilder.create(context);
        builder.addParentStack(GameDetailActivity.class);
        builder.addNextIntent(new Intent(context, GameDetailActivity.class));
        views.setPendingIntentTemplate(R.id.widget_list,  builder.getPendingIntent(99, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    @Override
    protected Class getServiceClass() {
        return GamedayGamesWidgetRemoteViewsService.class;
    }

}
