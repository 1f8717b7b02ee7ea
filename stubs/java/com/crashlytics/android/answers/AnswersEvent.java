/*
 * Stand-in for com.crashlytics.android.answers.AnswersEvent (Crashlytics Answers), which Maven Central
 * does not serve. An event name with its attributes, in the order they were put.
 */
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent {

    private final String name;
    /**
     * Keeps every attribute as given; the real AnswersEvent validates attributes and caps how many
     * an event holds.
     */
    final Map<String, String> attributes = new LinkedHashMap<String, String>();

    AnswersEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name + " " + attributes;
    }
}
