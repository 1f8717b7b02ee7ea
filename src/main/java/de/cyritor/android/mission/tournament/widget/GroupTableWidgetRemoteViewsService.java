/*
 * Backs the home-screen group table widget: the service casts the application, reads the widget id
 * from the intent and hands both to a factory. That factory's loadTable looks up the group for the
 * widget in private preferences, builds a group table path and loads the table through
 * FragmentDataLoader.
 */
package de.cyritor.android.mission.tournament.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import de.cyritor.android.mission.bundesliga.BundesligaApplication;
import de.cyritor.android.mission.bundesliga.widget.TableViewsFactory;
import de.cyritor.android.mission.bundesliga.widget.TableWidgetRemoteViewsService;
import de.cyritor.missionx.android.base.loader.FragmentDataLoader;
import de.cyritor.missionx.basemodel.Table;
import de.cyritor.missionx.basemodel.serialization.GsonSerialization;

public class GroupTableWidgetRemoteViewsService extends TableWidgetRemoteViewsService {

    public GroupTableWidgetRemoteViewsService() {
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        BundesligaApplication app = (BundesligaApplication) getApplication();

        // A missing id extra becomes INVALID_APPWIDGET_ID, whose preference key has no stored
        // group, so loadTable falls back to the default group.
        return new GroupTableFactory(app, intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));

    }

    static class GroupTableFactory extends TableViewsFactory {

        BundesligaApplication app;
        int widgetId;

        GroupTableFactory(BundesligaApplication application, int widgetId) {
            super(application.getApplicationContext());
            this.app = application;
            this.widgetId = widgetId;
        }


        @Override
        public Table loadTable() {
            // The anonymous subclass captures the full generic type so Gson can deserialize into
            // Table.
            com.google.gson.reflect.TypeToken<Table> type = new com.google.gson.reflect.TypeToken<Table>() {
            };
            // The key is "WIDGET_ID_" plus the widget id; with nothing stored for widget 7 the
            // path is "group/Group A/table". The cast also passes a null result through unchanged.
            return (Table) FragmentDataLoader.loadData("group/" + app.getSharedPreferences("WM2014_WIDGET", Context.MODE_PRIVATE).getString("WIDGET_ID_" + widgetId, "Group A") + "/table", app, GsonSerialization.serializer, type.getType());
        }
    }

}
