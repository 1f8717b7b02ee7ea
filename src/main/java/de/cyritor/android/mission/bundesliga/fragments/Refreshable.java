/*
 * Lets a screen be told to redraw from data it already holds.
 */
package de.cyritor.android.mission.bundesliga.fragments;

public interface Refreshable {
    void refresh();
}
