/*
 * Lists news posts for one team, given by teamId, with a team header, pull-to-refresh and a tap
 * action that opens a post's URL. The posts come from a NewsLoader built in onCreateLoader.
 * onLoadSuccess appends them to an ArrayAdapter, whose NewsAdapter rows show the text, a formatted
 * date and an image fetched with Picasso. A refresh clears the adapter and restarts the loader
 * under the same id. Both success and error stop the refresh spinner.
 */
package de.cyritor.android.mission.bundesliga.fragments;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import de.cyritor.android.mission.bundesliga.BundesligaApplication;
import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.android.mission.bundesliga.gplus.GooglePlusAPIResponse;
import de.cyritor.android.mission.bundesliga.gplus.NewsLoader;
import de.cyritor.android.mission.bundesliga.util.TeamBadges;
import de.cyritor.android.mission.bundesliga.util.TeamNames;
import de.cyritor.android.mission.bundesliga.view.TransparentSpacerView;
import de.cyritor.android.mission.bundesliga.view.Wappen;
import de.cyritor.missionx.android.base.LoaderFragment;
import de.cyritor.missionx.basemodel.Team;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class NewsFragment extends LoaderFragment<List<GooglePlusAPIResponse.GooglePlusPost>> implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Expects millisecond precision and a trailing 'Z', read as UTC. Other shapes fail parsing and
     * are skipped in the adapter.
     */
    private static SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    static {
        // The 'Z' is matched only as a literal, so the zone comes from this call. Without it,
        // timestamps would be read in the device's zone.
        isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    String teamId;
    SwipeRefreshLayout refreshLayout;
    ArrayAdapter<GooglePlusAPIResponse.GooglePlusPost> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NewsFragmentBuilder.injectArgs(this);
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than with the view, so the same adapter is attached again in
        // onViewCreated whenever the view is rebuilt.
        adapter = new NewsAdapter(getActivity(), R.layout.listitem_news);
    }

    @Override
    public void onRefresh() {
        // The adapter is emptied first because onLoadSuccess only appends.
        refreshLayout.setRefreshing(true);
        setState("LOADING");
        adapter.clear();
        // Restarting replaces the previous loader under the same id with a new NewsLoader, so the
        // posts are fetched again.
        getLoaderManager().restartLoader(getLoaderId(), null, this);
    }

    @Override
    public android.support.v4.content.Loader<List<GooglePlusAPIResponse.GooglePlusPost>> onCreateLoader(int id, Bundle args) {
        // The posts come from NewsLoader for teamId rather than from a data-source path;
        // createTypeToken and getDataSource return null here.
        return new NewsLoader(application, teamId);
    }

    @Override
    protected int getLoaderId() {
        // The id comes from this fragment instance's hash code, not from teamId.
        return hashCode();
    }

    @Override
    protected com.google.gson.reflect.TypeToken<List<GooglePlusAPIResponse.GooglePlusPost>> createTypeToken() {
        return null;
    }

    @Override
    public String getDataSource() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) view.findViewById(android.R.id.list);

        // The screen name joins "News/" with the upper-cased team id, so "ab" gives "News/AB".
        // teamId must be non-null by this point.
        BundesligaApplication.fromContext(getActivity())
                .trackScreen("News/" + teamId.toUpperCase());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header and footer are spacer views, and taps on them are ignored.
                if (!(view instanceof TransparentSpacerView)) {

                    // Positions are shifted by one because of the header view.
                    GooglePlusAPIResponse.GooglePlusPost post = adapter.getItem(position - 1);
                    Intent in = new Intent(android.content.Intent.ACTION_VIEW);
                    in.setData(Uri.parse(post.url));
                    // During a monkey test run these links never open outside the app.
                    if (!ActivityManager.isUserAMonkey()) {
                        startActivity(in);
                    }
                }
            }
        });
        // The header and footer are added before setAdapter, which older Android versions require
        // for header and footer views.
        listView.addHeaderView(new TransparentSpacerView(getActivity(), R.dimen.card_list_space_header));
        listView.addFooterView(new TransparentSpacerView(getActivity(), R.dimen.card_list_space_footer));
        listView.setAdapter(adapter);

        android.support.v7.app.ActionBar actionBar = ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle("Vereinsnews");
        actionBar.setNavigationMode(android.support.v7.app.ActionBar.NAVIGATION_MODE_STANDARD);

        TextView headerTextView = (TextView) view.findViewById(R.id.news_header_text);
        String name = TeamNames.getTeamFullName(getActivity().getBaseContext(), teamId);
        headerTextView.setText(name);

        TeamBadges.showBadge(new Team(teamId), (Wappen) view.findViewById(R.id.news_header_logo),
                "35dp",
                false);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.ptr_layout);
        // onRefresh, onLoadSuccess and onLoadError all use this field.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_red_light), getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_green_light), getResources().getColor(android.R.color.holo_blue_bright));

    }

    @Override
    public void onLoadSuccess(List<GooglePlusAPIResponse.GooglePlusPost> news) {
        refreshLayout.setRefreshing(false);
        // A null list adds nothing. Otherwise each post is added in order after any posts already
        // shown.
        if (news != null) {
            for (GooglePlusAPIResponse.GooglePlusPost post : news) {
                adapter.add(post);
            }
        }
    }

    @Override
    public void onLoadError() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Holds one row's views. The constructor binds them from the row, and NewsAdapter stores the
     * holder as the row's tag.
     */
    static class ViewHolder {
        @BindView(android.R.id.text1)
        TextView textView;

        @BindView(android.R.id.text2)
        TextView textDate;

        @BindView(android.R.id.icon)
        ImageView image;

        public ViewHolder(View contentView) {
            ButterKnife.bind(this, contentView);
        }
    }

    public static class NewsAdapter extends ArrayAdapter<GooglePlusAPIResponse.GooglePlusPost> {
        public NewsAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row already carries its ViewHolder as its tag, so view lookups run only
            // for newly inflated rows.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_news, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }

            GooglePlusAPIResponse.GooglePlusPost post = getItem(position);
            viewHolder.textView.setText(post.getContent());
            // text2 is optional in the binding, so this field may be null.
            if (viewHolder.textDate != null) {
                try {
                    // Parses the post's updated timestamp as UTC and formats it with the device's
                    // date settings. An unparsable timestamp is ignored.
                    viewHolder.textDate.setText(DateUtils.formatDateTime(getContext(), isoDateFormat.parse(post.updated).getTime(), 0));
                } catch (ParseException e) {
                }
            }

            // Loads the URL of the first image-like attachment into the icon, scaled to fill the
            // view and cropped from the centre.
            Picasso.with(getContext()).load(post.object.getFirstImageLikeAttachment().getURL()).fit().centerCrop().into(viewHolder.image);

            return convertView;
        }
    }
}
