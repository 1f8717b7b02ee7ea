/*
 * Drawer fragment whose content area is a new BundesligaDrawerAddition on every
 * createContentFragment call.
 */
package de.cyritor.android.mission.bundesliga;

import android.support.v4.app.Fragment;

import de.cyritor.android.mission.bundesliga.fragments.BundesligaDrawerAddition;
import de.cyritor.android.mission.bundesliga.fragments.DrawerFragment;

public class DrawerAdditionFragment extends DrawerFragment {

    @Override
    public Fragment createContentFragment() {
        return new BundesligaDrawerAddition();
    }
}
