/*
 * Gson payload that pairs a game id with a device id.
 */
package de.cyritor.missionx.basemodel;

import com.google.gson.annotations.Expose;

public class FankurveRequest {
    @Expose
    public String gameId;

    @Expose
    public String deviceId;
}
