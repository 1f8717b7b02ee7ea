/*
 * Creates the table widget's list factory, which reads the latest gameday's table from stored
 * data.
 */
package de.cyritor.android.mission.bundesliga.widget;

import android.annotation.TargetApi;
import android.content.Intent;
import android.widget.RemoteViewsService;

import com.google.gson.reflect.TypeToken;

import de.cyritor.android.mission.bundesliga.BundesligaApplication;
import de.cyritor.missionx.android.base.loader.FragmentDataLoader;
import de.cyritor.missionx.basemodel.Table;
import de.cyritor.missionx.basemodel.serialization.GsonSerialization;

/**
 * Provides RemoteViews for the table in the Widget
 */
@TargetApi(11)
public class TableWidgetRemoteViewsService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The intent, including any widget id, is ignored, so every table widget gets the same
        // factory setup and the same data.
        return new TableWidgetViewsFactory((BundesligaApplication) getApplication());
    }

    private static class TableWidgetViewsFactory extends TableViewsFactory {

        private BundesligaApplication app;

        private TableWidgetViewsFactory(BundesligaApplication app) {
            super(app.getApplicationContext());
            this.app = app;
        }

        @Override
        public Table loadTable() {
            // The TypeToken gives Gson the Table type for the gameday/latest/table data, and the
            // result is cast back to Table.
            return (Table) FragmentDataLoader.loadData( "gameday/latest/table", app, GsonSerialization.serializer, new TypeToken< Table >() {
            }.getType() );
        }

    }

}
