/*
 * One team's row in a table: position, points, wins, draws, losses, and goals for and against.
 * Only Gson sets these fields, through the protected constructor, and code reads them through
 * getters. gameStatus is the one public field and can be read or written directly.
 */
package de.cyritor.missionx.basemodel;

import com.google.gson.annotations.Expose;

/**
 * One team's line in a table. Teams on equal places share the same position.
 */
public class TableRow {
    @Expose
    private Team team;
    @Expose
    private int position;
    @Expose
    private int points;
    @Expose
    private int wins;
    @Expose
    private int draws;
    @Expose
    private int loses;
    @Expose
    private int goals;
    @Expose
    private int goals_against;

    /**
     * Status of the team's game on this gameday, e.g. ONGOING while it is played.
     */
    @Expose
    public GameStatus gameStatus;

    /**
     * For Gson
     */
    protected TableRow() {

    }

    public Team getTeam() {
        return team;
    }

    public int getPosition() {
        return position;
    }

    public int getPoints() {
        return points;
    }

    public int getWins() {
        return wins;
    }

    public int getDraws() {
        return draws;
    }

    public int getLoses() {
        return loses;
    }

    public int getGoals() {
        return goals;
    }

    public int getGoals_against() {
        return goals_against;
    }
}
