/*
 * Home and away goals with value equality and a "home:away" text form that toString also uses.
 * Gson fills the fields, and the public constructor leaves both at zero.
 */
package de.cyritor.missionx.basemodel;

import com.google.gson.annotations.Expose;

/**
 * Goals of the home and the away team. A new score is 0:0.
 */
public class Score {
    @Expose
    private int home;
    @Expose
    private int away;

    public Score() {

    }

    /**
     * For example, 2 home goals and 1 away goal give "2:1".
     */
    public String getScoreAsString() {
        return home + ":" + away;
    }

    @Override
    public String toString() {
        return getScoreAsString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Score score = (Score) o;

        return home == score.home && away == score.away;
    }

    @Override
    public int hashCode() {
        // Weighting home by 31 keeps swapped scores apart: 2:1 gives 63 and 1:2 gives 33.
        return 31 * home + away;
    }
}
