package de.cyritor.missionx.basemodel;

import com.google.a.a.a_2;

/**
 * Request body with two public fields, both null until they are set.
 */
public class FankurveRequest {
    @a_2
    public String gameId;

    @a_2
    public String deviceId;
}
