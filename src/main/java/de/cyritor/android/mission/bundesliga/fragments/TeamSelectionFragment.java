/*
 * Lists the clubs from the latest league table, each with its badge, in alphabetical order of full
 * name, and opens that club's news when a row is tapped. The adapter is created once in onCreate,
 * attached to the list in onViewCreated and refilled by onLoadSuccess. Before adding the rows,
 * onLoadSuccess sorts them by the names TeamNames returns.
 */
package de.cyritor.android.mission.bundesliga.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.cyritor.android.mission.bundesliga.NewsActivity;
import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.android.mission.bundesliga.util.TeamBadges;
import de.cyritor.android.mission.bundesliga.util.TeamNames;
import de.cyritor.android.mission.bundesliga.view.TransparentSpacerView;
import de.cyritor.android.mission.bundesliga.view.Wappen;
import de.cyritor.missionx.android.base.LoaderFragment;
import de.cyritor.missionx.basemodel.Table;
import de.cyritor.missionx.basemodel.TableRow;

import java.util.Collections;
import java.util.Comparator;

public class TeamSelectionFragment extends LoaderFragment<Table> {


    ListView listView;
    TeamSelectionAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onViewCreated and onLoadSuccess both use this one adapter instance.
        adapter = new TeamSelectionAdapter(getActivity(), R.layout.listitem_team_selection);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_team_selection, container, false);

        return root;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        listView = (ListView) view.findViewById(R.id.listview_table);
        // add extra space at front and end
        listView.addHeaderView(new TransparentSpacerView(getActivity(), R.dimen.card_list_space_header));
        listView.addFooterView(new TransparentSpacerView(getActivity(),R.dimen.card_list_space_footer));

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer spacers are skipped. Because the header takes position 0,
                // position-1 maps a tapped row to its adapter index, so position 1 is the first
                // club.
                if(!(view instanceof TransparentSpacerView)) {
                    NewsActivity.start(adapter.getItem(position-1).getTeam().getId(), getActivity());
                }
            }
        });

        android.support.v7.app.ActionBar actionBar = ((android.support.v7.app.AppCompatActivity)getActivity()).getSupportActionBar();
        actionBar.setTitle("Vereinsnews");
        actionBar.setNavigationMode(android.support.v7.app.ActionBar.NAVIGATION_MODE_STANDARD);
    }

    @Override
    public String getDataSource() {
        // Only the set of teams is used from this table; onLoadSuccess replaces its order.
        return "gameday/latest/table";
    }

    @Override
    protected int getLoaderId() {
        return this.hashCode();
    }

    @Override
    protected com.google.gson.reflect.TypeToken<Table> createTypeToken() {
        return new com.google.gson.reflect.TypeToken<Table>(){
        };
    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void onLoadSuccess(Table model) {
        // Clearing first means a repeated load replaces the rows instead of appending to them.
        adapter.clear();
        final Context context = getActivity().getBaseContext();
        // The model's own row list is sorted in place by full name, so table position plays no
        // part in the order.
        Collections.sort(model.getRows(), new Comparator<TableRow>() {
            @Override
            public int compare(TableRow tableRow, TableRow tableRow2) {
                String fullName1 = TeamNames.getTeamFullName(context, tableRow.getTeam().getId());

                String fullName2 = TeamNames.getTeamFullName(context, tableRow2.getTeam().getId());

                return fullName1.compareTo(fullName2);
            }
        });
        for(TableRow e: model.getRows()) {
            adapter.add(e);
        }
    }


    /**
     * An inner, non-static class, so getView can call the fragment's getLayoutInflater and
     * getArguments.
     */
    public class TeamSelectionAdapter extends ArrayAdapter<TableRow> {


        public TeamSelectionAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null) {
                convertView = getLayoutInflater(getArguments()).inflate(R.layout.listitem_team_selection, parent, false);
            }
            TableRow item = getItem(position);

            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
            // Shows the full name from TeamNames, not a name from the table row.
            textView.setText(TeamNames.getTeamFullName(getContext(), item.getTeam().getId()));

            // Draws the team badge at 35dp into the row's icon view.
            TeamBadges.showBadge(item.getTeam(), (Wappen) convertView.findViewById(android.R.id.icon), "35dp",false);

            return convertView;
        }
    }

}
