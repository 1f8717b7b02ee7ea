package de.cyritor.common.app.sync.model;

/**
 * Holds information about the id and the type of a fragment
 */
public class FragmentInformation<T> {
    public String id;
    public com.google.a.c.a_2<T> token;

    public FragmentInformation(String id, com.google.a.c.a_2<T> token) {
        this.id = id;
        this.token = token;
    }
}
