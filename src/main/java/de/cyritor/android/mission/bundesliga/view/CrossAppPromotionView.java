/*
 * Layout that lists the other apps in the cross-app promotion data, one clickable row each. Every
 * constructor inflates the container and fills it; each row shows the entry's title and icon,
 * stores its CrossAppInfo as the view tag, and shares one listener that opens the tagged entry
 * through CrossAppPromotion.
 */
package de.cyritor.android.mission.bundesliga.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.android.mission.bundesliga.util.CrossAppPromotion;
import de.cyritor.missionx.CrossAppInfo;
import de.cyritor.missionx.android.base.UpdateService;

import java.util.List;

public class CrossAppPromotionView extends LinearLayout {
    /**
     * One listener serves every row; it depends on populateEntries having set each row's tag to
     * its CrossAppInfo.
     */
    View.OnClickListener entryClickListener = new OnClickListener() {


        @Override
        public void onClick(View v) {
            CrossAppInfo ci = (CrossAppInfo) v.getTag();
            CrossAppPromotion.open(getContext(), ci);

        }
    };

    public CrossAppPromotionView(Context context) {
        super(context);
        populateEntries(context);
    }

    public CrossAppPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        populateEntries(context);
    }

    public CrossAppPromotionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        populateEntries(context);
    }

    private void populateEntries(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_cross_app_promo, this, true);
        LinearLayout entryLayout = (LinearLayout) findViewById(R.id.cross_app_entries);
        List<CrossAppInfo> crossAppInfos = UpdateService.loadCrossAppInfos(context);


        for (CrossAppInfo crossAppInfo : crossAppInfos) {
            // An entry whose package id equals this app's own package is skipped, so the app does
            // not list itself.
            if (!crossAppInfo.packageId.equals(context.getPackageName())) {
                // Inflating with attachToRoot false returns the row itself with layout params from
                // entryLayout, so it can be configured before addView.
                LinearLayout cView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_cross_app_promo_entry, entryLayout, false);

                ((TextView) cView.findViewById(R.id.cross_entry_title)).setText(crossAppInfo.title);
                ((ImageView) cView.findViewById(R.id.cross_entry_icon)).setImageResource(getIconResource(context, crossAppInfo.optionalIcon));
                cView.setTag(crossAppInfo);
                cView.setOnClickListener(entryClickListener);

                entryLayout.addView(cView);
            }
        }
    }

    /**
     * getIdentifier returns 0 for an unknown name; that case and a missing name fall back to
     * app_promo_bl.
     */
    public static int getIconResource(Context context, String name) {
        int result = name == null ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (result == 0) {
            return R.drawable.app_promo_bl;
        } else {
            return result;
        }
    }
}
