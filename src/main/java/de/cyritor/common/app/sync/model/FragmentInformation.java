/*
 * Pairs a fragment id with a Gson TypeToken so a caller can deserialize that fragment's data into
 * its full generic type.
 */
package de.cyritor.common.app.sync.model;

/**
 * Holds information about the id and the type of a fragment
 */
public class FragmentInformation<T> {
    public String id;
    public com.google.gson.reflect.TypeToken<T> token;

    public FragmentInformation(String id, com.google.gson.reflect.TypeToken<T> token) {
        this.id = id;
        this.token = token;
    }
}
