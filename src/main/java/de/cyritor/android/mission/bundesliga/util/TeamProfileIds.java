/*
 * A static table from team id to a profile identifier string. Some values start with "+", and
 * others are purely numeric strings. getProfileId returns "" for ids that are not in the table and
 * for ids mapped to null, so callers always get a non-null string.
 */
package de.cyritor.android.mission.bundesliga.util;

import java.util.HashMap;
import java.util.Map;

public class TeamProfileIds {

    /**
     * The map is private and filled once in the static initializer. A second put for the same id
     * would replace the earlier value.
     */
    private static Map<String, String> profileIds = new HashMap<String, String>();

    static {

        profileIds.put("BVB", "+BorussiaDortmund");
        profileIds.put("BRE", "+WerderBremen");
        profileIds.put("BMG", "+BorussiaMönchengladbach");
        // This explicit null makes "HOF" behave in getProfileId exactly like an id that is absent.
        profileIds.put("HOF", null);
        profileIds.put("SCF", "113962959454174445656");
        profileIds.put("M05", "+1FSVMainz05");
        profileIds.put("FCA", "+FCAugsburg");
        profileIds.put("EBS", "+EintrachtBraunschweig");
        profileIds.put("HSV", "+HSV");

        profileIds.put("FCN", "100585705660609487649");
        profileIds.put("BSC", "+herthabsc");
        profileIds.put("FCB", "+fcbayern");
        profileIds.put("FFM", "+Eintracht");
        profileIds.put("B04", "+bayer04fussball");
        profileIds.put("VFB", "+vfb");
        profileIds.put("WOB", "+VfLWolfsburg");
        profileIds.put("H96", "+Hannover96");
        profileIds.put("S04", "+S04");
        profileIds.put("STP", "+FCSTP");

        profileIds.put("KSC", "105696566659801115185");
        profileIds.put("SVS", "+SVSandhausen1916ev");
        profileIds.put("AUE", "+FCErzgebirgeAueeV");
        profileIds.put("BOC", "+VfLBochum1848");
        profileIds.put("FSV", "+FSVFrankfurt");
        profileIds.put("M60", "+TSV1860");
        profileIds.put("FCU", "+1FCUnionBerlin");
        profileIds.put("DSC", "+DSCArminiaBielefeld");
        profileIds.put("SGF", "+kleeblattfuerth");

        profileIds.put("AAL", "111232433707440341914");

        profileIds.put("FCE", "+fcenergie");
        // Values are stored as written, including non-ASCII letters, and no conversion is applied.
        profileIds.put("KOE", "+1FCKöln");
        profileIds.put("FCI", "+fcingolstadt04");

        profileIds.put("FCK", "+1fckaiserslautern");
        profileIds.put("FCH", "115039211698822748362");
        profileIds.put("RBL", "+Dierotenbullen");
    }

    public static String getProfileId(String teamId) {
        String result = profileIds.get(teamId);
        // HashMap.get returns null both for a missing key and for a key stored with null, and both
        // cases become "".
        if (result == null)
            return "";

        return result;
    }
}
