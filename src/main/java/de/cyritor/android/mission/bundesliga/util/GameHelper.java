/*
 * Game helpers for the UI. createCalendarIntent builds an ACTION_INSERT calendar intent for a game
 * and logs an analytics event. setScoreText and setRemoteScoreText both take their text from
 * getDisplayScore, so a regular TextView and a RemoteViews widget show the same score, including
 * the half-time parentheses.
 */
package de.cyritor.android.mission.bundesliga.util;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.widget.RemoteViews;
import android.widget.TextView;

import de.cyritor.android.mission.bundesliga.BundesligaApplication;
import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.missionx.basemodel.Game;
import de.cyritor.missionx.basemodel.GameStatus;
import de.cyritor.missionx.basemodel.GameTiming;

public class GameHelper {

    public static Intent createCalendarIntent(Context context, Game game) {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setData(CalendarContract.Events.CONTENT_URI);
        // The title uses the team ids, not full names, in the form "<league>: <home id> - <away
        // id>".
        intent.putExtra(CalendarContract.Events.TITLE, String.format("%s: %s - %s", context.getString(R.string.league_name), game.getTeamHome().getId(), game.getTeamAway().getId()));

        // For the "WM2014" backend no location is set. Otherwise the location is "Stadion in "
        // plus the home team's full name, which TeamNames returns as "" when no string resource
        // exists.
        if (!"WM2014".equals(context.getString(R.string.setting_backend_app_id))) {
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, "Stadion in " + TeamNames.getTeamFullName(context, game.getTeamHome().getId()));
        }

        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, game.getStartTime());
        // The calendar extras take epoch milliseconds, so 105 minutes is 105 × 60 × 1000 =
        // 6,300,000 ms. For example, a start of 0 gives an end of 6,300,000.
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, game.getStartTime() + 105L * 60 * 1000);

        BundesligaApplication application = BundesligaApplication.fromContext(context);
        // The event is logged when the intent is built, whether or not the user then saves the
        // entry.
        application.getTracker().send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("Calendar").setAction("Save game to calendar").build());

        return intent;
    }

    public static void setScoreText(Game game, TextView textView) {
        String displayScore = getDisplayScore(game);
        textView.setText(displayScore);
    }

    public static void setRemoteScoreText(RemoteViews views, int viewId, Game game) {
        String displayScore = getDisplayScore(game);
        views.setTextViewText(viewId, displayScore);
    }

    public static String getDisplayScore(Game game) {
        Game.TimingListUtils timings = new Game.TimingListUtils(game.getTimings());
        // The score is tentative only while the game is ongoing, the first half has ended and no
        // later timing exists, which is the half-time break. For example, an ONGOING game whose
        // timings include END_H1 but not BEGIN_H2 shows "(" + score + ")". The parentheses drop as
        // soon as BEGIN_H2 or any later timing appears.
        boolean showAsTentative = (game.getStatus() == GameStatus.ONGOING)
                && timings.contains(GameTiming.GameTimingType.END_H1)
                && !timings.contains(GameTiming.GameTimingType.BEGIN_H2)
                && !timings.contains(GameTiming.GameTimingType.END_H2)
                && !timings.contains(GameTiming.GameTimingType.BEGIN_OT1)
                && !timings.contains(GameTiming.GameTimingType.END_OT1)
                && !timings.contains(GameTiming.GameTimingType.BEGIN_OT2)
                && !timings.contains(GameTiming.GameTimingType.END_OT2)
                && !timings.contains(GameTiming.GameTimingType.SHOOTOUT)
                && !timings.contains(GameTiming.GameTimingType.END_H2_TO_OT);

        if (showAsTentative)
            return "(" + game.getScoreAsString() + ")";
        else
            return game.getScoreAsString();
    }
}
