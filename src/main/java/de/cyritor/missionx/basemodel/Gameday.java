/*
 * Value object for one gameday, filled by Gson through the protected constructor. equals compares
 * number and both dates, and hashCode mixes the same three fields, so equal gamedays have equal
 * hash codes.
 */
package de.cyritor.missionx.basemodel;

import com.google.gson.annotations.Expose;

/**
 * A gameday with its number (1-based) and the time span of its games in milliseconds.
 */
public class Gameday {
    @Expose
    private int number;
    @Expose
    private long startDate;
    @Expose
    private long endDate;

    /**
     * For Gson
     */
    protected Gameday() {

    }

    public int getNumber() {
        return number;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Gameday gameday = (Gameday) o;

        return number == gameday.number && startDate == gameday.startDate && endDate == gameday.endDate;
    }

    @Override
    public int hashCode() {
        int result = number;
        // Each long is folded to an int by XORing its two halves, then added to the running result
        // times 31.
        result = 31 * result + (int) (startDate ^ (startDate >>> 32));
        result = 31 * result + (int) (endDate ^ (endDate >>> 32));
        return result;
    }
}
