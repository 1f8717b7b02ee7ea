package de.cyritor.missionx.basemodel;

/**
 * The group of a tournament game. Games carry it only in memory; it is not synchronised.
 */
public class Group {
}
