/*
 * Supplies the rows of a list widget of games. A subclass fetches the games in loadGames;
 * buildEntries sorts them by start time and puts a header entry before each new start time;
 * getViewAt turns each entry into a date separator or a game row. The row layout comes from the
 * widget's minimum width, read on onCreate and again on each onDataSetChanged before the entries
 * are rebuilt. entries stays null until loadGames first returns a list, so the widget shows no
 * rows until then.
 */
package de.cyritor.android.mission.bundesliga.widget;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import de.cyritor.android.mission.bundesliga.GameDetailActivity;
import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.android.mission.bundesliga.util.GameHelper;
import de.cyritor.android.mission.bundesliga.util.TeamBadges;
import de.cyritor.android.mission.bundesliga.util.TeamNames;
import de.cyritor.android.mission.bundesliga.fragments.GameDayGamesFragment;
import de.cyritor.android.mission.bundesliga.view.Wappen;
import de.cyritor.missionx.basemodel.Game;
import de.cyritor.missionx.basemodel.GameStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

/**
 * Provides RemoteViews for the list of games in the Widget
 */
public abstract class GameListViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Row layout variants, mapped to the small, medium and big game row layouts in getRowLayout.
     */
    enum WidgetSize {
        SMALL, MID, LARGE
    }

    private Context context;
    private List<GameListEntry> entries;
    protected int appWidgetId;
    /**
     * Starts as MID and keeps its last value when the reported width is 120 or less.
     */
    private WidgetSize size = WidgetSize.MID;

    public GameListViewsFactory(Context context, int appWidgetId) {
        this.context = context;
        this.appWidgetId = appWidgetId;
    }

    @Override
    public void onCreate() {
        updateSizeFromOptions();
    }

    @TargetApi(16)
    private void updateSizeFromOptions() {
        // getAppWidgetOptions exists only from API 16, so older platforms throw NoSuchMethodError
        // and get the medium layout. The thresholds are checked in rising order, each overriding
        // the last: width 250 passes 120 and 200 but not 300 and ends at MID, while 350 ends at
        // LARGE.
        try {
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            Bundle options = widgetManager.getAppWidgetOptions(appWidgetId);
            if( options != null ) {
                int width = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
                Timber.v("Width : %s", width);
                if ( width > 120) {
                    size = WidgetSize.SMALL;
                }
                if ( width > 200) {
                    size = WidgetSize.MID;
                }
                if ( width > 300) {
                    size = WidgetSize.LARGE;
                }
            }

        } catch (NoSuchMethodError e) {
            Timber.v("fallback - pre jelly bean");
            size = WidgetSize.MID;
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        // Null entries give a count of 0, so getViewAt is only reached once a list has been built.
        return entries == null ? 0 : entries.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        final GameListEntry entry = entries.get(position);
        final RemoteViews rv;
        if (entry.isHeader()) {
            rv = new RemoteViews(context.getPackageName(), R.layout.widget_row_seperator);
            // A header row shows the exact start time of the games that follow it, in the
            // fragment's shared date format.
            rv.setTextViewText(R.id.widget_row_seperator_text, GameDayGamesFragment.DATE_TIME_FORMAT.format(entry.startTime));
        } else {
            final Game game = entry.game;


            final int rowLayout = getRowLayout();
            rv = new RemoteViews(context.getPackageName(), rowLayout);
            rv.setTextViewText(R.id.game_schedule_home, game.getTeamHome().getId());
            rv.setTextViewText(R.id.game_schedule_away, game.getTeamAway().getId());
            rv.setTextViewText(R.id.game_schedule_home_long, TeamNames.getTeamFullName(context, game.getTeamHome().getId()));
            rv.setTextViewText(R.id.game_schedule_away_long, TeamNames.getTeamFullName(context, game.getTeamAway().getId()));

            GameHelper.setRemoteScoreText(rv, R.id.game_schedule_score, game);
            // Only ongoing games get a red score; every other status is drawn in black.
            if (game.getStatus() == GameStatus.ONGOING) {
                rv.setTextColor(R.id.game_schedule_score, context.getResources().getColor((R.color.red)));
            } else {
                rv.setTextColor(R.id.game_schedule_score, (context.getResources().getColor(android.R.color.black)));
            }

            // Each badge is painted into a new 35x35 bitmap using the colours stored under the
            // team id plus "/A" and "/B". Home and away differ only in the final flag passed to
            // drawHalvesSquare.
            Bitmap homeTeam = Bitmap.createBitmap(35, 35, Bitmap.Config.ARGB_8888);
            Wappen.drawHalvesSquare(new Canvas(homeTeam), TeamBadges.colors.get(game.getTeamHome().getId() + "/A"), TeamBadges.colors.get(game.getTeamHome().getId() + "/B"), 35, false);
            rv.setImageViewBitmap(R.id.game_schedule_flag_home, homeTeam);

            Bitmap awayTeam = Bitmap.createBitmap(35, 35, Bitmap.Config.ARGB_8888);
            Wappen.drawHalvesSquare(new Canvas(awayTeam), TeamBadges.colors.get(game.getTeamAway().getId() + "/A"), TeamBadges.colors.get(game.getTeamAway().getId() + "/B"), 35, true);
            rv.setImageViewBitmap(R.id.game_schedule_flag_away, awayTeam);

            // These extras describe this game and are merged into the pending intent template that
            // the provider sets on the list, so a tap opens the detail screen for this row.
            final Intent fillInIntent = new Intent();
            fillInIntent.putExtras(GameDetailActivity.createArgs(game));
            rv.setOnClickFillInIntent(R.id.widget_list_game_line, fillInIntent);
        }
        return rv;
    }

    private int getRowLayout() {
        int rowLayout = R.layout.widget_row_game_med;
        // MID has no case and keeps the medium default.
        switch (size) {
            case SMALL: rowLayout = R.layout.widget_row_game_small; break;
            case LARGE: rowLayout = R.layout.widget_row_game_big; break;
        }
        return rowLayout;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 7;
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions and are reported as stable.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onDataSetChanged() {
        // Size is read before the rebuild, so a resize followed by a refresh uses the new row
        // layout.
        updateSizeFromOptions();
        buildEntries();
    }

    protected void buildEntries() {
        List<Game> games = loadGames();
        // When loadGames returns null, the previous entries are kept.
        if (games != null) {
            Collections.sort(games, new Comparator<Game>() {
                public int compare(Game lhs, Game rhs) {
                    return compareByStartTime(lhs, rhs);
                }

                public int compareByStartTime(Game g1, Game g2) {
                    // Start times are compared after integer division by 100. Times that fall in
                    // the same step of 100 compare equal and keep their loaded order, but they
                    // still get separate headers, because headers use the exact time.
                    return (int) (g1.getStartTime() / 100L - g2.getStartTime() / 100L);
                }
            });


            // A header entry is inserted before each new start time.
            entries = new ArrayList<GameListEntry>();
            long lastDay = -1L;
            for (Game game : games) {
                if (lastDay != game.getStartTime()) {
                    entries.add(new GameListEntry(game.getStartTime()));
                    lastDay = game.getStartTime();
                }
                entries.add(new GameListEntry(game));
            }
        }
    }


    public abstract List<de.cyritor.missionx.basemodel.Game> loadGames();


    private class GameListEntry {
        private long startTime = -1;
        private Game game = null;

        public GameListEntry(long startTime) {
            this.startTime = startTime;
        }

        public GameListEntry(Game game) {
            this.game = game;
        }

        public boolean isHeader() {
            // Game entries keep the default startTime of -1, which marks them as non-headers.
            return startTime != -1;
        }
    }


}
