/*
 * Applies the theme chosen in default SharedPreferences before the activity is created, then sets
 * the action bar icon from the theme's mblActionbarIcon attribute.
 */
package de.cyritor.missionx.android.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import de.cyritor.android.mission.bundesliga.R;

public class ThemedActivity extends android.support.v7.app.AppCompatActivity {

    int themeResId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to run before super.onCreate so the chosen theme is in effect when the
        // window and action bar are set up.
        applyTheme();
        super.onCreate(savedInstanceState);

        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setIcon(resolveThemeAttribute(this, R.attr.mblActionbarIcon));
    }

    private void applyTheme() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        themeResId = -1;
        String selectedTheme = prefs.getString("PREF_SELECTED_THEME",  getString(R.string.default_theme));
        // Dark, Green, Blue and Yellow each select a style. Any other value leaves themeResId at
        // -1, so no setTheme call is made and the manifest theme stays.
        if("Dark".equals(selectedTheme)) {
            themeResId = R.style.DarkTheme;
        }
        if("Green".equals(selectedTheme)) {
            themeResId = R.style.GreenTheme;
        }
        if("Blue".equals(selectedTheme)) {
            themeResId = R.style.Theme_Bluetheme;
        }
        if("Yellow".equals(selectedTheme)) {
            themeResId = R.style.Theme_Yellowtheme;
        }

        if(themeResId != -1) {
            setTheme(themeResId);
        }
    }

    /**
     * Resolves the attribute in ctx's current theme, following references, and returns the
     * resource id it points to. If it does not resolve, the TypedValue is left untouched and 0 is
     * returned.
     */
    public static int resolveThemeAttribute(Context ctx, int attributeId) {
        TypedValue outValue = new TypedValue();
        ctx.getTheme().resolveAttribute(attributeId, outValue, true);
        return outValue.resourceId;
    }
}
