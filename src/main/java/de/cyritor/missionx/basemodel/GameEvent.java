/*
 * One event in a game, made of a minute plus added minutes, and read from JSON through Gson. Its
 * id has no @Expose. equals and hashCode use id, minute and minute_addition together, so two
 * events at the same minute are unequal if their ids differ.
 */
package de.cyritor.missionx.basemodel;

import com.google.gson.annotations.Expose;

public class GameEvent {
    private long id;
    @Expose
    private int minute;
    @Expose
    private int minute_addition;


    //IDEA, autogenerate id from minute, minute_addition, status(for new events)

    /**
     * For Gson
     */
    protected GameEvent() {

    }


    /**
     * Leaves id at 0, so events built with this constructor are equal whenever their minute and
     * addition match.
     */
    public GameEvent(int minute, int minuteAddition) {
        this();
        this.minute = minute;
        this.minute_addition = minuteAddition;
    }

    public long getId() {
        return id;
    }

    public int getMinute() {
        return minute;
    }

    public int getMinute_addition() {
        return minute_addition;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The long id is folded into an int by xoring its high and low halves.
        result = (prime * result) + (int) (id ^ (id >>> 32));
        result = (prime * result) + minute;
        result = (prime * result) + minute_addition;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        GameEvent other = (GameEvent) obj;
        if (id != other.id) {
            return false;
        }
        if (minute != other.minute) {
            return false;
        }
        if (minute_addition != other.minute_addition) {
            return false;
        }
        return true;
    }
}
