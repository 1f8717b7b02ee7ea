/*
 * Value type for a point in match time: a minute plus optional added minutes. Equality and hashing
 * use both fields.
 */
package de.cyritor.missionx.basemodel;

import com.google.gson.annotations.Expose;

public class GameMoment {
    @Expose
    private int minute;
    @Expose
    private int minuteAddition;

    public GameMoment() {

    }

    public GameMoment(int minute, int minuteAddition) {
        this();
        this.minute = minute;
        this.minuteAddition = minuteAddition;
    }

    /**
     * Shorthand for a moment with no added time.
     */
    public GameMoment(int minute) {
        this(minute, 0);
    }

    public int getMinute() {
        return minute;
    }

    public int getMinuteAddition() {
        return minuteAddition;
    }

    @Override
    public String toString() {
        // Added time is shown only when it is positive. (45, 2) formats as "45.+2 Minute", while
        // (45, 0) or a negative addition formats as "45. Minute".
        if (minuteAddition > 0) {
            return String.format("%d.+%d Minute", minute, minuteAddition);
        } else {
            return String.format("%d. Minute", minute);
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Starts from 1 and mixes in each field with the prime 31. For example, (45, 2) gives
        // (31*1+45)*31+2 = 2358.
        result = prime * result + minute;
        result = prime * result + minuteAddition;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        GameMoment other = (GameMoment) obj;
        if (minute != other.minute)
            return false;
        if (minuteAddition != other.minuteAddition)
            return false;
        return true;
    }

}
