package de.cyritor.android.mission.bundesliga.view;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.FrameLayout;

public class TransparentSpacerView extends FrameLayout {

    /**
     * height is a dimension resource id, not pixels. 0 is the view type. AbsListView params are used so it can sit in a list.
     */
    public TransparentSpacerView(Context context, int height) {
        super(context);
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(height),0));
        setBackgroundColor(getResources().getColor(android.R.color.transparent));

    }
}
