/*
 * Shows the season's gamedays as a grid of numbered cells, four per row, drawn by hand into a
 * LinearLayout instead of through a list view. The loader delivers the gameday list to
 * onLoadSuccess, which hands it to GameDayAdapter. Every notifyDataSetChanged on the adapter
 * clears the container and rebuilds the rows, either for all gamedays or for a window of about ten
 * around BundesligaApplication.sSelectedGamedayIndex. That static index is shared state: it sets
 * both the window and the red highlight. Tapping a cell reports the gameday to the activity's
 * Navigation.Tracker and redraws, and refresh() redraws without new data.
 */
package de.cyritor.android.mission.bundesliga.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.cyritor.android.mission.bundesliga.BundesligaApplication;
import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.android.mission.bundesliga.navigation.Navigation;
import de.cyritor.android.mission.bundesliga.util.GamedayFinder;
import de.cyritor.missionx.android.base.LoaderFragment;
import de.cyritor.missionx.basemodel.Gameday;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class GameDayListFragment extends LoaderFragment<List<Gameday>> implements Refreshable {

    /**
     * Placeholder tracker used before attach and after onDetach(), so listener is never null.
     */
    private static final Navigation.Tracker NO_OP_LISTENER = new Navigation.Tracker() {

        // Ignores every event, so calls made while the fragment is detached have no effect.
        @Override
        public void trackEvent(String category, int number, Map<String, Object> opts) {

        }
    };

    /**
     * Created in onViewCreated, so it stays null until the view exists; refresh() checks for that.
     */
    private GameDayAdapter       adapter;
    /**
     * Set to the activity in onAttach and back to the no-op tracker in onDetach. The adapter
     * receives the reference current at onViewCreated and keeps its own copy, so later changes
     * here do not reach it.
     */
    protected Navigation.Tracker listener;

    private Unbinder unbinder;


    public GameDayListFragment() {
        this.listener = NO_OP_LISTENER;
    }

    @Override
    protected int getLoaderId() {
        return 1;
    }

    @Override
    protected com.google.gson.reflect.TypeToken<List<Gameday>> createTypeToken() {
        return new com.google.gson.reflect.TypeToken<List<Gameday>>(){
        };
    }

    @Override
    public String getDataSource() {
        return "gamedays";
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast throws ClassCastException if the host activity does not implement
        // Navigation.Tracker.
        this.listener = (Navigation.Tracker) activity;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = NO_OP_LISTENER;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gameday_list, container, false);
        // Kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is never attached to an AdapterView; it draws into this LinearLayout itself
        // whenever notifyDataSetChanged runs.
        adapter = new GameDayAdapter(getActivity(), (LinearLayout) view.findViewById(R.id.drawer_spieltag_linear), listener);
    }

    @Override
    public void onLoadSuccess(List<Gameday> gamedays) {
        // setGamedays triggers the full rebuild of the grid.
        adapter.setGamedays(gamedays);
    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void refresh() {
        // Before onViewCreated there is no adapter, so a refresh then does nothing.
        if(adapter!=null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Extends BaseAdapter for getView and notifyDataSetChanged, but its real output is the rows it
     * adds to container on each notification.
     */
    public static class GameDayAdapter extends BaseAdapter {
        /**
         * Starts empty, so getCount() is 0 and nothing is drawn before the first load.
         */
        private       List<Gameday>          gamedays  = Collections.emptyList();
        private final Context                context;
        private final LinearLayout           container;
        private Navigation.Tracker           listener;
        /**
         * True shows the window around the selected gameday, and false shows every gameday; the
         * button in the last row flips it.
         */
        private       boolean                expanded  = true;

        public GameDayAdapter(final Context context, final LinearLayout container, Navigation.Tracker listener) {
            this.context = context;
            this.container = container;
            this.listener = listener;
        }

        public void setGamedays(final List<Gameday> items) {
            // The list is stored as given, not copied.
            gamedays = items;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return gamedays.size();
        }

        @Override
        public Object getItem(int i) {
            return getGameday(i);
        }

        public Gameday getGameday(int index) {
            return gamedays.get(index);
        }

        @Override
        public long getItemId(int index) {
            // Positions double as ids.
            return index;
        }

        @Override public View getView(int index, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // fillRange always passes null, so each cell is a fresh inflation.
                convertView = LayoutInflater.from(context).inflate(R.layout.listitem_spieltag, parent, false);
            }
            Gameday gameday = getGameday(index);
            TextView textView = (TextView) convertView.findViewById(R.id.listitem_spieltag_text);
            // Shows the gameday's own number, which need not equal its index.
            textView.setText("" + (gameday.getNumber()));
            // Colour rules run in order and each sets both colours, so later rules win: past
            // gamedays are green, the current gameday is orange over that, and an index equal to
            // sSelectedGamedayIndex is red over both.
            if(gameday.getEndDate()<System.currentTimeMillis()) {
                textView.setBackgroundColor(context.getResources().getColor(R.color.green));
                textView.setTextColor(context.getResources().getColor(android.R.color.white));
            } else {
                textView.setBackgroundColor(context.getResources().getColor(android.R.color.background_light));
                textView.setTextColor(context.getResources().getColor(android.R.color.black));
            }
            if(index== GamedayFinder.findCurrentGamedayIndex(gamedays)) {
                textView.setBackgroundColor(context.getResources().getColor(android.R.color.holo_orange_dark));
                textView.setTextColor(context.getResources().getColor(android.R.color.white));
            }
            if(index ==BundesligaApplication.sSelectedGamedayIndex) {
                textView.setBackgroundColor(context.getResources().getColor(R.color.red));
                textView.setTextColor(context.getResources().getColor(android.R.color.white));
            }
            return convertView;
        }


        private void clearViews() {
            container.removeAllViews();
        }

        // lays out the gamedays from start to end in rows of four, followed by the expand/collapse button
        private void fillRange(int start, int end) {
            Timber.d("Fill target from %s  to %s", start, end);
            LinearLayout linearLayout = null;
            // The first index always opens a new row, and after that a row breaks at each multiple
            // of four. So a start of 6 gives rows 6-7, 8-11 and so on.
            boolean first = true;

            for(int index=start;index<end;index++) {
                if(first){
                    linearLayout = new LinearLayout(context);
                    first = false;
                } else if(index%4 ==0) {
                    if(linearLayout!=null) {
                        container.addView(linearLayout);
                    }
                    linearLayout = new LinearLayout(context);
                }
                View item = getView(index, null, linearLayout);
                // The index travels in the tag so the click listener knows which cell was tapped.
                item.setTag(index);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Integer i = (Integer)view.getTag();
                        // Reports the 1-based gameday number (index 0 becomes 1) through the
                        // adapter's own tracker reference, then redraws. The selected index is not
                        // changed here.
                        listener.trackEvent("Gameday", i + 1, null);
                        notifyDataSetChanged();
                    }
                });
                linearLayout.addView(item);

            }
            // The expand/collapse button is inflated into the last row, after its cells.
            LayoutInflater.from(context).inflate(R.layout.view_collapse_button, linearLayout, true);
            Button button = (Button)linearLayout.findViewById(R.id.expand_collapse_button);
            // While the window is shown the button offers all gamedays, and while all are shown it
            // offers fewer.
            if(expanded) {
                button.setText("alle Spieltage");
            } else {
                button.setText("weniger Spieltage");
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flipping the flag and rebuilding switches between the window and the full
                    // list.
                    expanded = !expanded;
                    notifyDataSetChanged();
                }
            });
            container.addView(linearLayout);

        }

        @Override
        public void notifyDataSetChanged() {
            // Observers are notified first, then the container is cleared and rebuilt from the
            // current list.
            super.notifyDataSetChanged();
            clearViews();
            // a navigation can refresh the grid before the gamedays are loaded: nothing to draw yet
            if(getCount()==0) {
                return;
            }
            if(!expanded) {
                // Collapsed mode draws every gameday.
                fillRange(0, getCount());
            } else {
                // The selected index is used as the centre index. zeile is the first index of its row of
                // four, and the window starts one row earlier and spans ten gamedays. For example,
                // 13 gives zeile 12 and range 8 to 18.
                int current_spieltag = BundesligaApplication.sSelectedGamedayIndex;

                int zeile = current_spieltag - (current_spieltag%4);

                int start = zeile-4;
                int end = zeile+6;
                // Near the end the window ends at the last gameday and starts 10 before it, or 11
                // before it when there are 35 gamedays. For example, 34 gamedays and index 33 give
                // zeile 32 and end 38, clamped to 24 to 34; 35 gamedays also start at 24.
                if(end>getCount()) {
                    end = getCount();
                    start = end - (getCount() ==35? 11: 10);
                }
                // Near the beginning the window is clamped to 0 to 10, or to all gamedays when there
                // are fewer. For example, 2 gives zeile 0 and a start of -4.
                if(start<0) {
                    start = 0;
                    end = Math.min(10, getCount());
                }
                // A window starting at 24 is stretched to the last gameday. For example, 36
                // gamedays and index 29 give zeile 28 and range 24 to 34, widened to 24 to 36.
                if(start==24){
                    end = getCount();
                }

                fillRange(start,end);
            }

        }
    }


}
