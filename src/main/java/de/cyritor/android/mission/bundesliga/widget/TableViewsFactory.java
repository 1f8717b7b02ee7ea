/*
 * Supplies one widget row per table entry, from a Table that a subclass loads in loadTable.
 * onDataSetChanged refreshes the table, and getCount and getViewAt read it. A failed load keeps
 * the previous table, and before any successful load the list is empty. Each row shows rank, team,
 * points and badge, plus a separator coloured by the app's colour mapper and team text coloured by
 * the team's game status.
 */
package de.cyritor.android.mission.bundesliga.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import de.cyritor.android.mission.bundesliga.BundesligaApplication;
import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.android.mission.bundesliga.util.TeamBadges;
import de.cyritor.android.mission.bundesliga.util.TeamNames;
import de.cyritor.android.mission.bundesliga.view.Wappen;
import de.cyritor.missionx.basemodel.GameStatus;
import de.cyritor.missionx.basemodel.Table;
import de.cyritor.missionx.basemodel.TableRow;

import timber.log.Timber;

/**
 * Provides RemoteViews for the table in the Widget
 */
public abstract class TableViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private Context context;
    private Table table;

    public TableViewsFactory(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return table == null ? 0 : table.getRows().size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        TableRow entry = table.getRows().get(position);

        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_table_row);
        rv.setTextViewText(R.id.tablerow_team, entry.getTeam().getId());
        rv.setTextViewText(R.id.tablerow_team_long, TeamNames.getTeamFullName(context, entry.getTeam().getId()));
        // The position is shown as given by the row, with a trailing dot, so 3 becomes "3.".
        rv.setTextViewText(R.id.tablerow_position, (entry.getPosition()) + ".");
        rv.setTextViewText(R.id.tablerow_points, entry.getPoints() + "");

        Bitmap badge = Bitmap.createBitmap(35, 35, Bitmap.Config.ARGB_8888);

        // The badge is painted into a new 35x35 bitmap from the colours stored under the team id
        // plus "/A" and "/B".
        Wappen.drawHalvesSquare(new Canvas(badge), TeamBadges.colors.get(entry.getTeam().getId() + "/A"), TeamBadges.colors.get(entry.getTeam().getId() + "/B"), 35, false);
        rv.setImageViewBitmap(R.id.tablerow_wappen, badge);

        // -1 means the row has no separator
        int rowStyleColor = BundesligaApplication.getAppComponent(context).getColorMapper().map(position + 1);

        // The mapper receives the 1-based row number, so the first row asks for 1. Any value other
        // than -1 becomes the separator's background colour.
        if ( rowStyleColor == -1) {
            rv.setViewVisibility(R.id.tablerow_seperator, View.GONE);
        } else {
            rv.setViewVisibility(R.id.tablerow_seperator, View.VISIBLE);
            rv.setInt(R.id.tablerow_seperator, "setBackgroundColor", rowStyleColor);
        }
        // Only an ongoing game marks the team in red. Finished, unconfirmed and all other statuses
        // use the same black and dark grey.
        if (GameStatus.ONGOING.equals(entry.gameStatus)) {
            rv.setTextColor(R.id.tablerow_team, context.getResources().getColor(android.R.color.holo_red_dark));
            rv.setTextColor(R.id.tablerow_team_long, context.getResources().getColor(android.R.color.holo_red_light));
        } else if (GameStatus.FINISHED.equals(entry.gameStatus) || GameStatus.FINISHED_UNCONFIRMED.equals(entry.gameStatus)) {
            rv.setTextColor(R.id.tablerow_team, context.getResources().getColor(android.R.color.black));
            rv.setTextColor(R.id.tablerow_team_long, context.getResources().getColor(android.R.color.darker_gray));
        } else {
            rv.setTextColor(R.id.tablerow_team, context.getResources().getColor(android.R.color.black));
            rv.setTextColor(R.id.tablerow_team_long, context.getResources().getColor(android.R.color.darker_gray));
        }


        // The empty fill-in adds nothing, so a tap launches the provider's template intent
        // unchanged.
        final Intent fillInIntent = new Intent();
        rv.setOnClickFillInIntent(R.id.widget_list_table_line, fillInIntent);
        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Every row uses the single table row layout.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onDataSetChanged() {
        loadData();
    }

    private void loadData() {
        try {
            // Any RuntimeException from loadTable is swallowed, leaving table at its previous
            // value, which may be null.
            table = loadTable();
            Timber.d( "Data loaded");

        } catch (RuntimeException ignore) {

        }
    }

    public abstract Table loadTable();
}
