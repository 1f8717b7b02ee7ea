/*
 * A team known only by its id string, which decides equals, hashCode and toString. Gson fills the
 * id through the protected constructor, and code creates teams with Team(String).
 */
package de.cyritor.missionx.basemodel;

import com.google.gson.annotations.Expose;

/**
 * A team is known by its id only, e.g. "BVB". Names and badges are looked up from the id.
 */
public class Team {
    @Expose
    private String id;

    /**
     * For Gson
     */
    protected Team() {

    }

    public Team(String id) {
        this();
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Team team = (Team) o;

        // Two teams with null ids are equal, while a null and a non-null id are not.
        return !(id != null ? !id.equals(team.id) : team.id != null);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
