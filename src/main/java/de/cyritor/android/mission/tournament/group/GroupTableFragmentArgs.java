/*
 * Copies the required "groupId" argument from the fragment's bundle into
 * GroupTableFragment.groupId, throwing IllegalStateException when the bundle or the key is
 * missing.
 */
package de.cyritor.android.mission.tournament.group;

import android.os.Bundle;

public final class GroupTableFragmentArgs {
    
    /**
     * Inject the arguments of this Fragment into the given target
     */
    public static final void injectArguments(GroupTableFragment target) {
        final Bundle bundle = target.getArguments();
        if(bundle == null) {
            throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
        }
        if(!bundle.containsKey("groupId")) {
            throw new IllegalStateException("required argument groupId is not set");
        }
        // A key that is present but holds null passes the check above and leaves groupId null.
        target.groupId = bundle.getString("groupId");
    }
    
    
}
