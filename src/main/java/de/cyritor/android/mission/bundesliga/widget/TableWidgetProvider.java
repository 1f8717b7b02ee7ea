/*
 * Sets up the table widget. Its title is the table string, and list taps open the main screen
 * through a pending intent template with request code 0. TableWidgetRemoteViewsService supplies
 * the rows.
 */
package de.cyritor.android.mission.bundesliga.widget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import de.cyritor.android.mission.bundesliga.MainActivity;
import de.cyritor.android.mission.bundesliga.R;

/**
 * {@link android.appwidget.AppWidgetProvider} that displays the table.
 */
@TargetApi(11)
public class TableWidgetProvider extends WidgetProviderBase {

    @Override
    protected int getLayoutId() {
        return R.layout.widget;
    }

    @Override
    protected void configureIntent(Context context, Intent intent) {
    }

    @Override
    protected void populateViews(RemoteViews views, Context context) {
        views.setTextViewText(R.id.widget_list_title, context.getText(R.string.table));

        // Rows add an empty fill-in intent, so every tap starts MainActivity exactly as built
        // here.
        views.setPendingIntentTemplate(R.id.widget_list, PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
    }

    @Override
    protected Class getServiceClass() {
        return TableWidgetRemoteViewsService.class;
    }

}
