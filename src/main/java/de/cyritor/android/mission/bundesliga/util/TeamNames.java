/*
 * Looks up a team's full name in a string resource named "team_<key>_full", with the key built by
 * toResourceKey. It returns "" when no such resource exists.
 */
package de.cyritor.android.mission.bundesliga.util;

import android.content.Context;

public class TeamNames {

    public static String getTeamFullName(Context context, String teamId) {
        String key = toResourceKey(teamId);
        int stringId = context.getResources().getIdentifier("team_" + key + "_full", "string", context.getPackageName());
        if (stringId == 0)
            return "";

        return context.getResources().getString(stringId);
    }

    public static String toResourceKey(String teamId) {
        // For example, "L1-16" becomes "l1_16" and "MÜN" becomes "muen". None of these regex
        // patterns contains special characters, so each one matches literally.
        return teamId.toLowerCase().replaceAll("ü", "ue").replaceAll("ä", "ae").replaceAll("ö", "oe").replaceAll("-", "_").replaceAll("/", "_");
    }
}
