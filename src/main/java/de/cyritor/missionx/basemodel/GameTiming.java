/*
 * Holds one phase change of a game: its type and the time in milliseconds when it happened. Gson
 * fills the object through the protected no-argument constructor, and the object is compared by
 * value. Both fields carry @Expose, so a Gson set to skip unannotated fields still reads them.
 */
package de.cyritor.missionx.basemodel;

import com.google.gson.annotations.Expose;

/**
 * One recorded phase change of a game, e.g. the kick-off of the second half, with the time it
 * actually happened in milliseconds.
 */
public class GameTiming {
    @Expose
    private GameTimingType type;
    @Expose
    private long actualStart;

    /**
     * For Gson
     */
    protected GameTiming() {

    }

    public GameTimingType getType() {
        return type;
    }

    public long getActualStart() {
        return actualStart;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GameTiming that = (GameTiming) o;

        // Enum constants are singletons, so == compares the types correctly, including two null
        // types.
        return actualStart == that.actualStart && type == that.type;
    }

    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        // Folds the long into an int by XORing its upper and lower 32 bits, then mixes it in with
        // factor 31.
        result = 31 * result + (int) (actualStart ^ (actualStart >>> 32));
        return result;
    }

    /**
     * Phases in the order they happen. END_H2_TO_OT ends the second half of a game that goes into
     * overtime, END_H2 ends a game after regular time.
     */
    public enum GameTimingType {
        BEGIN_H1,
        END_H1,
        BEGIN_H2,
        END_H2,
        END_H2_TO_OT,
        BEGIN_OT1,
        END_OT1,
        BEGIN_OT2,
        END_OT2,
        SHOOTOUT
    }
}
