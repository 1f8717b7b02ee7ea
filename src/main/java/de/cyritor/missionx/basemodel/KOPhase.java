package de.cyritor.missionx.basemodel;

/**
 * The knockout phase of a tournament game. Games carry it only in memory; it is not synchronised.
 */
public class KOPhase {
}
