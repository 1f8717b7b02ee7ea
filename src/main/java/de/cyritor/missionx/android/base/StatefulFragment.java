/*
 * Switches between named view states by visibility. Views tagged with the current state string are
 * hidden and views tagged with the new one are shown. The state starts as BASIC and changes only
 * when a view exists and the new name differs.
 */
package de.cyritor.missionx.android.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class StatefulFragment extends Fragment {

    private String state = "BASIC";

    public void setState(String newState) {

        // The root view is cast to ViewGroup, so a fragment using this must have a ViewGroup as
        // its layout root.
        if(getView() != null && !this.state.equals(newState)) {

            for(View v: findViewsWithTag((ViewGroup)getView(), this.state)) {
                v.setVisibility(View.GONE);
            }

            for(View v: findViewsWithTag((ViewGroup) getView(), newState)) {
                v.setVisibility(View.VISIBLE);
            }

            this.state = newState;
        }

    }

    protected String getState() {
        return state;
    }

    /**
     * Searches the whole subtree depth first, and a nested group's matches come before the group
     * itself. Tags are compared with equals, so only tags equal to the state string match.
     */
    private static ArrayList<View> findViewsWithTag(ViewGroup root, String tag) {
        if(root == null) return new ArrayList<View>();

        ArrayList<View> views = new ArrayList<View>();

        int childCount = root.getChildCount();
        for ( int i = 0; i < childCount; i++ ) {

            final View child = root.getChildAt(i);

            if ( child instanceof ViewGroup ) {
                views.addAll(findViewsWithTag((ViewGroup)child, tag));
            }

            final Object childTag = child.getTag();
            if ( childTag != null && childTag.equals(tag) ) {
                views.add(child);
            }
        }

        return views;
    }
}
