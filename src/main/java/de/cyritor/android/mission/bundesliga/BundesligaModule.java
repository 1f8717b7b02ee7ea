package de.cyritor.android.mission.bundesliga;

import android.graphics.Color;

import de.cyritor.android.mission.bundesliga.navigation.Navigation;
import de.cyritor.android.mission.bundesliga.navigation.NavigationController;
import de.cyritor.android.mission.bundesliga.fragments.DrawerFragment;
import de.cyritor.android.mission.bundesliga.util.IntMapper;

/**
 * Each provide method returns a new instance on every call.
 */
public class BundesligaModule {

    public Navigation.Navigator providePresenter() {
        return new NavigationController();
    }

    public DrawerFragment provideDrawerFragment() {
        return new DrawerAdditionFragment();
    }

    public IntMapper provideColorMapper() {
        return new IntMapper() {

            @Override
            public int map(int place) {
                // Table places map to translucent colors with alpha 100 of 255, and places 3 and 4
                // share the same green. Any unlisted place gives -1, which as an ARGB int is opaque white
                // (0xFFFFFFFF).
                switch (place) {
                    case 16:
                        return Color.argb(100, 208, 0, 0);
                    case 3:
                    case 4:
                        return Color.argb(100, 0, 93, 0);
                    case 6:
                        return Color.argb(100, 148, 190, 0);
                    case 15:
                        return Color.argb(100, 249, 163, 28);
                    default:
                        return -1;
                }
            }

        };
    }

}
