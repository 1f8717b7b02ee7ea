/*
 * Abstract list fragment that loads a Table through LoaderFragment and shows its rows under a
 * single sticky header, with spacer views above and below. Subclasses supply their data in
 * initData, which runs before the base onCreate. onViewCreated attaches the adapter and restores
 * the scroll position saved by onSaveInstanceState. TableAdapter renders each TableRow through a
 * ViewHolder: it blanks repeated ranks, styles the team by game status and shows the statistics
 * columns only where the row layout has them.
 */
package de.cyritor.android.mission.bundesliga.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;

import de.cyritor.android.mission.bundesliga.BundesligaApplication;
import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.android.mission.bundesliga.util.TeamBadges;
import de.cyritor.android.mission.bundesliga.util.TeamNames;
import de.cyritor.android.mission.bundesliga.view.TransparentSpacerView;
import de.cyritor.android.mission.bundesliga.view.Wappen;
import de.cyritor.missionx.android.base.LoaderFragment;
import de.cyritor.missionx.basemodel.GameStatus;
import de.cyritor.missionx.basemodel.Table;
import de.cyritor.missionx.basemodel.TableRow;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public abstract class BaseTableFragment extends LoaderFragment<Table> {

    StickyListHeadersListView listView;
    protected TableAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initData runs before super.onCreate, so whatever a subclass sets up there is already in
        // place when the base class's onCreate runs.
        initData();
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than with the view, so the same adapter and its rows survive
        // view recreation; onViewCreated only attaches it.
        adapter = new TableAdapter(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1);
    }


    protected abstract void initData();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the first visible index together with the top offset of its child, the first one;
        // with no children the offset stays 0.
        int listIndex = listView.getFirstVisiblePosition();
        int listTop = 0;
        View curView = listView.getListChildAt(0);
        if(curView != null) listTop = curView.getTop();
        outState.putInt("LIST_INDEX", listIndex);
        outState.putInt("LIST_TOP", listTop);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_table, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (StickyListHeadersListView) view.findViewById(R.id.listview_table);
        listView.addHeaderView(new TransparentSpacerView(getActivity().getApplicationContext(), R.dimen.card_list_space_header));
        listView.addFooterView(new TransparentSpacerView(getActivity().getApplicationContext(), R.dimen.card_list_space_footer));

        listView.setAdapter(adapter);

        //Wiederherstellen falls möglich
        if(savedInstanceState != null && savedInstanceState.containsKey("LIST_INDEX") && savedInstanceState.containsKey("LIST_TOP")) {
            int listIndex = savedInstanceState.getInt("LIST_INDEX");
            int listTop   = savedInstanceState.getInt("LIST_TOP");
            listView.setSelectionFromTop(listIndex, listTop);
        }
    }

    @Override
    protected TypeToken<Table> createTypeToken() {
        // The anonymous subclass lets TypeToken capture Table as the generic type that
        // LoaderFragment receives.
        return new TypeToken<Table>(){ };
    }

    /**
     * Caches a row's child views so each inflated row is searched only once. The generated
     * ViewBinder fills the fields, and the optional ones may be null.
     */
    static final class ViewHolder {

        @BindView(R.id.tablerow_position)
        public TextView position;
        @BindView(R.id.tablerow_team)
        public TextView team;
        @BindView(R.id.tablerow_points)
        public TextView points;
        @BindView(R.id.tablerow_wins)
        public TextView wins;
        @BindView(R.id.tablerow_draws)
        public TextView draws;
        @BindView(R.id.tablerow_loses)
        public TextView loses;
        @BindView(R.id.tablerow_goal_diff)
        public TextView goal_dif;
        @BindView(R.id.tablerow_seperator)
        public View seperator;
        @BindView(R.id.tablerow_wappen)
        public Wappen wappen;

        public ViewHolder(View root) {
            ButterKnife.bind(this, root);
        }
    }

    public class TableAdapter extends ArrayAdapter<TableRow> implements StickyListHeadersAdapter {

        NumberFormat numberFormat = DecimalFormat.getInstance();

        public TableAdapter(Context context, int resource, int textViewResourceId) {
            super(context, resource, textViewResourceId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;
            // A recycled row already carries its ViewHolder as its tag; only a new row is inflated
            // and given a holder, so every view reaching the code below has one.
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_tablerow, parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }

            TableRow item = getItem(position);

            TeamBadges.showBadge(item.getTeam(), holder.wappen, "35dp", false);

            // Tied ranks show the number only once. If rows 3 and 4 both have position 5, row 3
            // shows "5." and row 4 shows an empty cell. Row 0 has no predecessor, so it always
            // shows its rank.
            if (position > 0 && getItem(position - 1).getPosition() == item.getPosition()) {
                holder.position.setText("");
            } else {
                holder.position.setText(item.getPosition() + ".");
            }

            String teamName = TeamNames.getTeamFullName(getContext(), item.getTeam().getId());
            holder.team.setText(teamName);
            holder.points.setText(item.getPoints() + "");

            //Die Farbe für das Team
            if (GameStatus.ONGOING.equals(item.gameStatus)) {
                // A running game shows the team name in bold red. Finished and
                // unconfirmed-finished games get bold black. Any other status, including null,
                // gets italic black; null is safe because equals is called on the constant.
                holder.team.setTextColor(Color.rgb(0xD0, 0, 0));
                holder.team.setTypeface(null, Typeface.BOLD);
            } else if (GameStatus.FINISHED.equals(item.gameStatus) || GameStatus.FINISHED_UNCONFIRMED.equals(item.gameStatus)) {
                holder.team.setTextColor(Color.BLACK);
                holder.team.setTypeface(null, Typeface.BOLD);
            } else {
                holder.team.setTextColor(Color.BLACK);
                holder.team.setTypeface(null, Typeface.ITALIC);
            }

            //Anzeigen falls vorhanden
            if(holder.wins != null) {
                // Only wins is null-checked, so draws, loses and goal_dif are expected to exist
                // exactly when wins does.
                holder.wins.setText(numberFormat.format(item.getWins()));
                holder.draws.setText(numberFormat.format(item.getDraws()));
                holder.loses.setText(numberFormat.format(item.getLoses()));
                int dif = item.getGoals() - item.getGoals_against();
                // Positive differences get an explicit plus sign: 50 goals for and 30 against
                // gives "+20", 30 for and 50 against gives "-20", and equal counts give "0".
                String difStr = (dif > 0 ? "+" + dif : "" + dif);
                holder.goal_dif.setText(difStr);
            }

            setSeparatorColor(item.getPosition(), holder.seperator);

            return view;
        }

        /**
         * Asks the app's color mapper for the color of a table position. A result of -1 hides the
         * separator; any other value shows it in that color.
         */
        private void setSeparatorColor(int position, View seperator) {
            int color = BundesligaApplication.getAppComponent(getContext()).getColorMapper().map(position);
            if (color == -1) {
                seperator.setVisibility(View.GONE);
            } else {
                seperator.setVisibility(View.VISIBLE);
                seperator.setBackgroundColor(color);
            }
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = BaseTableFragment.this.getLayoutInflater(null).inflate(R.layout.listview_header_table, parent, false);
            } else {
                view = convertView;
            }
            return view;
        }

        @Override
        public long getHeaderId(int position) {
            // Every row returns the same id, so the whole table sits under one sticky header.
            return 1;
        }
    }
}
