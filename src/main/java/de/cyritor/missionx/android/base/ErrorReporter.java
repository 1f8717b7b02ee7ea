/*
 * Shows a message string within the given Context; implementations choose how.
 */
package de.cyritor.missionx.android.base;

import android.content.Context;

public interface ErrorReporter
{
    void showMessage(Context ctx, String message);
}
