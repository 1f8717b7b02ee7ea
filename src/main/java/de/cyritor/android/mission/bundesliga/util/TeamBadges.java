/*
 * Draws a team badge into a Wappen view. getBadgeResourceId turns the team id and a badge variant
 * into a drawable resource name and looks it up at runtime, returning the placeholder id when
 * nothing matches. showBadge takes that id to choose between loading the drawable with Picasso and
 * painting the badge from two colours in the static colors table. The table is keyed by team id
 * plus "/A" or "/B", so a team's colours and its drawable are found from the same id but by
 * different key rules.
 */
package de.cyritor.android.mission.bundesliga.util;

import android.content.Context;
import android.graphics.Color;

import com.squareup.picasso.Picasso;

import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.android.mission.bundesliga.view.Wappen;
import de.cyritor.missionx.basemodel.Team;

import java.util.HashMap;
import java.util.Map;

public class TeamBadges {

    /**
     * Keys are "<team id>/A" for the first colour and "<team id>/B" for the second, which
     * showBadge passes to setHalfColors in that order. The map is public, static and filled once
     * when the class loads. A team id missing from it gives null colours in showBadge.
     */
    public static Map<String, Integer> colors = new HashMap<String, Integer>();

    static {
        // Both Color.rgb and Color.parseColor entries produce the same packed ARGB int.
        colors.put("B04/A", Color.rgb(226, 0, 26));
        colors.put("B04/B", Color.WHITE);
        colors.put("SCF/A", Color.BLACK);
        colors.put("SCF/B", Color.WHITE);
        colors.put("HOF/A", Color.rgb(0, 85, 158));
        colors.put("HOF/B", Color.WHITE);
        colors.put("M05/A", Color.rgb(255, 0, 0));
        colors.put("M05/B", Color.WHITE);
        colors.put("BVB/A", Color.BLACK);
        colors.put("BVB/B", Color.rgb(253, 225, 0));
        colors.put("S04/A", Color.rgb(0, 96, 169));
        colors.put("S04/B", Color.WHITE);
        colors.put("FCB/A", Color.rgb(237, 18, 72));
        colors.put("FCB/B", Color.rgb(46, 106, 189));
        colors.put("KOE/A", Color.rgb(237, 28, 35));
        colors.put("KOE/B", Color.WHITE);
        colors.put("H96/A", Color.rgb(23, 157, 51));
        colors.put("H96/B", Color.BLACK);
        colors.put("VFB/A", Color.rgb(237, 28, 35));
        colors.put("VFB/B", Color.WHITE);
        colors.put("BSC/A", Color.rgb(0, 92, 169));
        colors.put("BSC/B", Color.WHITE);
        colors.put("FCA/A", Color.rgb(186, 55, 51));
        colors.put("FCA/B", Color.rgb(70, 113, 77));
        colors.put("BRE/A", Color.rgb(29, 144, 83));
        colors.put("BRE/B", Color.WHITE);
        colors.put("WOB/A", Color.rgb(82, 166, 0));
        colors.put("WOB/B", Color.WHITE);
        colors.put("BMG/A", Color.BLACK);
        colors.put("BMG/B", Color.WHITE);
        colors.put("SCP/A", Color.BLACK);
        colors.put("SCP/B", Color.rgb(0, 101, 165));
        colors.put("FFM/A", Color.BLACK);
        colors.put("FFM/B", Color.rgb(204, 0, 0));
        colors.put("HSV/A", Color.rgb(10, 63, 134));
        colors.put("HSV/B", Color.BLACK);
        colors.put("AAL/A", Color.BLACK);
        colors.put("AAL/B", Color.WHITE);

        // Color.parseColor runs during class initialization, so every hex string here is parsed
        // when TeamBadges is first used.
        colors.put("AUE/A", Color.parseColor("#5d3b85"));
        colors.put("AUE/B", Color.parseColor("#ecc200"));
        colors.put("BOC/A", Color.parseColor("#005ca9"));
        colors.put("BOC/B", Color.WHITE);
        colors.put("EBS/A", Color.parseColor("#005ca9"));
        colors.put("EBS/B", Color.parseColor("#fab90d"));
        colors.put("F95/A", Color.parseColor("#da251d"));
        colors.put("F95/B", Color.WHITE);
        colors.put("FCH/A", Color.parseColor("#003b79"));
        colors.put("FCH/B", Color.parseColor("#e2001a"));
        colors.put("FCI/A", Color.BLACK);
        colors.put("FCI/B", Color.parseColor("#d71920"));
        colors.put("FCK/A", Color.parseColor("#c32a28"));
        colors.put("FCK/B", Color.WHITE);
        colors.put("FCN/A", Color.parseColor("#ad1732"));
        colors.put("FCN/B", Color.WHITE);
        colors.put("FCU/A", Color.parseColor("#d4011d"));
        colors.put("FCU/B", Color.parseColor("#fcea10"));
        colors.put("FSV/A", Color.BLACK);
        colors.put("FSV/B", Color.parseColor("#0072b6"));
        colors.put("KSC/A", Color.parseColor("#003798"));
        colors.put("KSC/B", Color.WHITE);
        colors.put("M60/A", Color.parseColor("#6dabe8"));
        colors.put("M60/B", Color.WHITE);
        colors.put("RBL/A", Color.parseColor("#001b46"));
        colors.put("RBL/B", Color.parseColor("#da0034"));
        colors.put("SGF/A", Color.parseColor("#015318"));
        colors.put("SGF/B", Color.WHITE);
        colors.put("STP/A", Color.parseColor("#553f33"));
        colors.put("STP/B", Color.parseColor("#ec1b24"));
        colors.put("SVD/A", Color.parseColor("#004f9f"));
        colors.put("SVD/B", Color.WHITE);
        colors.put("SVS/A", Color.BLACK);
        colors.put("SVS/B", Color.WHITE);
        // Colour keys keep the team id exactly as it is, umlauts included, unlike resource names,
        // where umlauts are replaced.
        colors.put("MÜN/A", Color.BLACK);
        colors.put("MÜN/B", Color.WHITE);

        // Entries here list B before A. The order has no effect in a HashMap.
        colors.put("UHA/B", Color.parseColor("#ed1c24"));
        colors.put("UHA/A", Color.parseColor("#1f53a7"));
        colors.put("STK/B", Color.WHITE);
        colors.put("STK/A", Color.parseColor("#0064b2"));
        colors.put("ROS/B", Color.parseColor("#0078bc"));
        colors.put("ROS/A", Color.parseColor("#e53517"));
        colors.put("REG/B", Color.WHITE);
        colors.put("REG/A", Color.parseColor("#ff0000"));
        colors.put("OSN/B", Color.WHITE);
        colors.put("OSN/A", Color.parseColor("#511972"));
        colors.put("MSV/B", Color.WHITE);
        colors.put("MSV/A", Color.parseColor("#3c4e99"));
        colors.put("KIE/B", Color.parseColor("#cc3043"));
        colors.put("KIE/A", Color.parseColor("#0f5787"));
        colors.put("HFC/B", Color.WHITE);
        colors.put("HFC/A", Color.parseColor("#e2001a"));
        colors.put("GAS/B", Color.parseColor("#e2001a"));
        colors.put("GAS/A", Color.BLACK);
        colors.put("FKÖ/B", Color.WHITE);
        colors.put("FKÖ/A", Color.parseColor("#e80000"));
        colors.put("ERF/B", Color.WHITE);
        colors.put("ERF/A", Color.parseColor("#e31818"));
        colors.put("SGD/B", Color.parseColor("#f3ac26"));
        colors.put("SGD/A", Color.BLACK);
        colors.put("COT/B", Color.parseColor("#edff16"));
        colors.put("COT/A", Color.parseColor("#f9001c"));
        colors.put("CFC/B", Color.parseColor("#ffffff"));
        colors.put("CFC/A", Color.parseColor("#008dcd"));
        colors.put("BIE/B", Color.parseColor("#003399"));
        colors.put("BIE/A", Color.BLACK);
        colors.put("WEH/B", Color.parseColor("#c4161c"));
        colors.put("WEH/A", Color.BLACK);

        // Each team needs both its A and its B entry. A missing half gives null for that colour.
        colors.put("MNZ/A", Color.rgb(255, 0, 0));
        colors.put("MNZ/B", Color.WHITE);

        colors.put("ZWI/A", Color.parseColor("#c61122"));
        colors.put("ZWI/B", Color.WHITE);
        colors.put("LOT/A", Color.parseColor("#172983"));
        colors.put("LOT/B", Color.WHITE);

        // Ids such as "L1-16" contain a hyphen, which getBadgeResourceId does not replace. Android
        // resource names cannot contain '-', so these ids never find a drawable and always take
        // the colour path.
        colors.put("L1-16/A", Color.BLACK);
        colors.put("L1-16/B", Color.WHITE);
        colors.put("L2-03/A", Color.BLACK);
        colors.put("L2-03/B", Color.WHITE);
        colors.put("L2-16/A", Color.BLACK);
        colors.put("L2-16/B", Color.WHITE);
        colors.put("FCM/A", Color.parseColor("#006ab2"));
        colors.put("FCM/B", Color.WHITE);
        colors.put("FWK/A", Color.parseColor("#e40f15"));
        colors.put("FWK/B", Color.WHITE);
    }

    /**
     * With no matching drawable the badge is drawn from the team's two colours. Otherwise the
     * colours are cleared and the drawable is loaded. Any exception falls back to the placeholder
     * drawable. A null team ends there too, because team.getId() throws before setHalfColors is
     * called.
     */
    public static void showBadge(Team team, Wappen wappen, String badgeVariant, boolean rotate) {
        try {
            // The application context serves both for the resource lookup and for Picasso.
            Context traceContext = wappen.getContext().getApplicationContext();
            int resourceId = getBadgeResourceId(team, traceContext, badgeVariant);
            // No drawable for this team: draw the badge from its two colours
            if (resourceId == R.drawable.bannerplaceholder)
                wappen.setHalfColors(colors.get(team.getId() + "/A"), colors.get(team.getId() + "/B"), rotate);
            else {
                // Clearing first makes sure half colours set on this same view by an earlier call
                // do not remain under the loaded drawable.
                wappen.reset();
                // fit() sizes the image to the view's laid-out bounds, and centerInside() keeps
                // the drawable's aspect ratio within them.
                Picasso.with(traceContext).load(resourceId).centerInside().fit().into(wappen);
            }
        }
        catch (Exception ex) {
            // The fallback loads the same placeholder id that getBadgeResourceId returns when no
            // drawable matches.
            Picasso.with(wappen.getContext().getApplicationContext()).load(R.drawable.bannerplaceholder).centerInside().fit().into(wappen);
        }
    }

    public static int getBadgeResourceId(Team team, Context context, String badgeVariant) {
        // The placeholder id doubles as the "no badge drawable" result that showBadge tests for.
        int resourceId = R.drawable.bannerplaceholder;

        if (team != null) {
            // For example, team id "MÜN" with variant "small" is lowercased to "mün", becomes
            // "muen", and gives "wappen_muen_small". Hyphens and slashes are left as they are.
            String resourceName = "wappen_" + replaceUmlauts(team.getId().toLowerCase()) + "_" + badgeVariant;
            int tempId = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
            // getIdentifier returns 0 when no resource has that name. The placeholder then stays
            // as the result.
            if (tempId != 0)
                resourceId =  tempId;
        }

        return resourceId;
    }

    private static String replaceUmlauts(String value) {
        // Only lowercase umlauts are handled, which is enough because the caller lowercases the id
        // first.
        return value.replace("ä", "ae").replace("ö", "oe").replace("ü", "ue");
    }
}
