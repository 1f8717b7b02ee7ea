/*
 * Formats a game moment's minute for notifications, choosing the simple or extended string
 * resource according to the minute addition.
 */
package de.cyritor.android.mission.bundesliga.util;

import android.content.Context;

import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.missionx.basemodel.GameMoment;

public class GameMomentFormatter {

    public static String formatMoment(Context context, GameMoment moment) {
        // Only both values being -1 counts as unknown. If just one of them is -1, the moment is
        // still formatted.
        if (moment.getMinute() == -1 && moment.getMinuteAddition() == -1)
            return "";

        // With addition 0, only the minute is shown. For example, minute 45 with addition 2 uses
        // the extended form.
        if (moment.getMinuteAddition() == 0)
            return context.getString(R.string.notification_game_moment_simple, moment.getMinute());

        return context.getString(R.string.notification_game_moment_extended, moment.getMinute(), moment.getMinuteAddition());
    }
}
