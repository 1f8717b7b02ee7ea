/*
 * A single-method callback that maps one int to another.
 */
package de.cyritor.android.mission.bundesliga.util;

public interface IntMapper {

    public int map(int input);
}
