/*
 * Stand-in for com.crashlytics.android.answers.CustomEvent (Crashlytics Answers), which Maven Central
 * does not serve. An event the app names itself.
 */
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent {

    public CustomEvent(String eventName) {
        super(eventName);
    }
}
