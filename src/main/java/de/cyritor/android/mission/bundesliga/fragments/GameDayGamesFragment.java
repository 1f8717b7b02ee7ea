/*
 * Shows one game day's fixtures in a list with sticky date headers. The base loader fetches a data
 * source built from the game-day number in the arguments, and onLoadSuccess passes the resulting
 * games to showGames. showGames sorts them by start time, refills the adapter and, on a fresh
 * start, jumps near the latest game that has already kicked off. The scroll position is saved with
 * the instance state and restored when the view is recreated; its presence also switches
 * scrollState so loads do not override it. ScheduleAdapter renders rows and headers through
 * recycled holders bound by ButterKnife.
 */
package de.cyritor.android.mission.bundesliga.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.cyritor.android.mission.bundesliga.GameDetailActivity;
import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.android.mission.bundesliga.util.GameHelper;
import de.cyritor.android.mission.bundesliga.util.TeamBadges;
import de.cyritor.android.mission.bundesliga.util.TeamNames;
import de.cyritor.android.mission.bundesliga.view.TransparentSpacerView;
import de.cyritor.android.mission.bundesliga.view.Wappen;
import de.cyritor.missionx.android.base.LoaderFragment;
import de.cyritor.missionx.basemodel.Game;
import de.cyritor.missionx.basemodel.GameStatus;
import de.cyritor.missionx.basemodel.Team;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class GameDayGamesFragment extends LoaderFragment
{
    /**
     * INITIAL lets showGames auto-scroll after each load; USER_SCROLLED means a saved position was
     * found and is left alone.
     */
    private enum ScrollState {
        USER_SCROLLED,
        INITIAL
    }

    /**
     * Both formats are shared static instances using the default locale as it was when the class
     * loaded.
     */
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("EEE d. MMMM - HH:mm", Locale.getDefault());
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEE d. MMMM", Locale.getDefault());

    /**
     * Read from the arguments in onCreate and used only to build the data-source path.
     */
    private int gameDayNumber;
    protected StickyListHeadersListView listView;
    /**
     * Created once in onCreate and handed to each new list view in onViewCreated, so it outlives
     * view recreation.
     */
    ScheduleAdapter adapter;
    private ScrollState scrollState = ScrollState.INITIAL;

    @Override
    public void onLoadSuccess(Object data) {
        // The cast matches the List<Game> type requested in createTypeToken.
        showGames((List<Game>) data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so gameDayNumber is set before any base setup; getDataSource
        // depends on it.
        readGameDayNumber();
        super.onCreate(savedInstanceState);
        adapter = createAdapter();

        // Both keys are written together in onSaveInstanceState, so finding them means a position
        // is about to be restored in onViewCreated.
        if (savedInstanceState != null
                && savedInstanceState.containsKey("LIST_INDEX")
                && savedInstanceState.containsKey("LIST_TOP")) {
            scrollState = ScrollState.USER_SCROLLED;
        } else {
            scrollState = ScrollState.INITIAL;
        }
        Timber.d(scrollState.toString());
    }

    protected ScheduleAdapter createAdapter() {
        return new ScheduleAdapter(getActivity());
    }

    protected void readGameDayNumber() {
        final Bundle args = getArguments();
        // The arguments must hold an Integer under GAME_DAY_NUMBER; a missing bundle or key fails
        // here, before super.onCreate.
        gameDayNumber = (Integer) args.get("GAME_DAY_NUMBER");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_games, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the first visible adapter position plus the pixel offset of the first child's top
        // edge, for example -40 when that row is scrolled 40 pixels out of view.
        int index = listView.getFirstVisiblePosition();
        View v = listView.getListChildAt(0);
        // With no child laid out, the offset falls back to 0.
        int top = (v == null) ? 0 : v.getTop();
        outState.putInt("LIST_INDEX", index);
        outState.putInt("LIST_TOP", top);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (StickyListHeadersListView) view.findViewById(R.id.listview_table_games);
        // A transparent spacer sits above the first row; the click listener below ignores taps on
        // it.
        listView.addHeaderView(new TransparentSpacerView(getActivity(), R.dimen.card_list_space_header));
        addFooter(listView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // we only care about valid positions, not the spacers
                if (!(view instanceof TransparentSpacerView)) {
                    // A game missing either team shows a short toast and opens nothing; otherwise
                    // the detail screen opens for that game.
                    Game game = (Game) adapterView.getItemAtPosition(position);
                    if (game.getTeamHome() == null || game.getTeamAway() == null) {
                        Toast.makeText(getActivity(), "Die Begegnung steht noch nicht fest", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = GameDetailActivity.createIntent(getActivity(), game);
                        getActivity().startActivity(intent);
                    }
                }
            }
        });

        if (savedInstanceState != null
                && savedInstanceState.containsKey("LIST_INDEX")
                && savedInstanceState.containsKey("LIST_TOP")) {
            // Restores the same row and pixel offset captured in onSaveInstanceState.
            listView.setSelectionFromTop(savedInstanceState.getInt("LIST_INDEX"), savedInstanceState.getInt("LIST_TOP"));
        }
    }

    /**
     * Called from onViewCreated before the adapter is set; subclasses can override it to change
     * the bottom spacer.
     */
    public void addFooter(StickyListHeadersListView listView) {
        listView.addFooterView(new TransparentSpacerView(getActivity(), R.dimen.card_list_space_footer));
    }


    @Override
    public String getDataSource() {
        // Game day 5, for example, yields "gameday/5/games".
        return String.format("gameday/%d/games", gameDayNumber);
    }


    @Override
    protected int getLoaderId() {
        return 2;
    }

    @Override
    protected com.google.gson.reflect.TypeToken<List<Game>> createTypeToken() {
        // The anonymous subclass keeps the generic List<Game> type available at runtime for Gson.
        return new com.google.gson.reflect.TypeToken<List<Game>>() {};
    }


    @Override
    public void onLoadError() {
    }


    /**
     * Sorts the given list in place, so the caller's list is reordered.
     */
    protected void sortByStartTime(List<Game> models) {
        Collections.sort(models, new Comparator<Game>() {
            @Override
            public int compare(Game a, Game b) {
                return compareByStart(a, b);
            }
            public int compareByStart(final Game a, final Game b) {
                // Compares whole seconds: starts of 1,000,000,000 ms and 999,997,000 ms give
                // 1,000,000 - 999,997 = 3, ordering the first after the second; games within the
                // same second compare equal and, since Collections.sort is stable, keep their
                // loaded order.
                return (int) (a.getStartTime() / 1000 - b.getStartTime() / 1000);
            }
        });
    }

    public void showGames(List<Game> games) {
        // Clearing first makes a reload replace the rows instead of appending to them.
        adapter.clear();

        // Sorting before filling the adapter satisfies scrollToNextGame's ordering assumption and
        // keeps games with the same start time next to each other under one sticky header.
        sortByStartTime(games);
        for (Game game : games) {
            adapter.add(game);
        }

        // if we are in initial state, now is the time to jump to the game that is or is soon to be
        // played.
        if (scrollState == ScrollState.INITIAL) {
            // scrollState only changes in onCreate, so while it is INITIAL every successful load
            // scrolls again.
            scrollToNextGame(games);
        }
    }

    /**
     * scrolls to the last game that started before now.
     * this assumes that the list is sorted by start time
     */
    protected void scrollToNextGame(List<Game> games) {
        // Current time in epoch milliseconds, the same unit as getStartTime.
        long now = org.joda.time.DateTime.now().getMillis();
        // Counts the games that started before now, minus one; with starts at now-2h, now-1h and
        // now+1h the loop stops at the third game with the value 1.
        int scrollToPosition = -1;
        for (Game game : games) {
            if (game.getStartTime() >= now) {
                break;
            }
            scrollToPosition++;
        }
        // If the first game has not started, the value stays -1 and is clamped to position 0.
        listView.setSelectionFromTop((scrollToPosition < 0) ? 0 : scrollToPosition, 0);
    }


    /**
     * Holds the views of one schedule row; the two long-name fields are null in row layouts that
     * lack them.
     */
    static class ViewHolder {
        @BindView(R.id.game_schedule_home)
        public TextView teamHome;

        @Nullable
        @BindView(R.id.game_schedule_home_long)
        public TextView teamHomeLong;

        @BindView(R.id.game_schedule_away)
        public TextView teamAway;

        @Nullable
        @BindView(R.id.game_schedule_away_long)
        public TextView teamAwayLong;

        @BindView(R.id.game_schedule_score)
        public TextView score;

        @BindView(R.id.game_schedule_flag_home)
        public Wappen wappenHome;

        @BindView(R.id.game_schedule_flag_away)
        public Wappen wappenAway;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Turns sorted games into schedule rows and groups them under sticky headers keyed by start
     * time.
     */
    public static class ScheduleAdapter extends ArrayAdapter<Game> implements StickyListHeadersAdapter {

        public ScheduleAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_1);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            ViewHolder holder;

            // A recycled row already carries its holder in the tag; a new row is inflated and gets
            // one attached.
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_schedule, parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }

            final Game game = getItem(position);
            holder.teamHome.setText(formatTeamName(game.getTeamHome()));
            holder.teamAway.setText(formatTeamName(game.getTeamAway()));

            // Long names appear only when the row layout includes those views.
            if (holder.teamAwayLong != null) {
                holder.teamAwayLong.setText(formatTeamLongName(game.getTeamAway()));
            }

            if (holder.teamHomeLong != null) {
                holder.teamHomeLong.setText(formatTeamLongName(game.getTeamHome()));
            }

            TeamBadges.showBadge(game.getTeamHome(), holder.wappenHome, "35dp", false);
            TeamBadges.showBadge(game.getTeamAway(), holder.wappenAway, "35dp", true);

            GameHelper.setScoreText(game, holder.score);
            // Both branches set a color because rows are recycled; live games show the score in
            // red, all others in black.
            if (game.getStatus() == GameStatus.ONGOING) {
                holder.score.setTextColor(Color.rgb(208, 0, 0));
            } else {
                holder.score.setTextColor(Color.BLACK);
            }
            return view;
        }


        @Override
        public long getHeaderId(int position) {
            // Rows whose games start at the same millisecond share one header; an empty adapter
            // reports -1.
            return isEmpty() ? -1 : getItem(position).getStartTime();
        }


        @Override
        public View getHeaderView(int position, View view, ViewGroup parent) {

            HeaderHolder holder;
            if (view != null) {
                holder = (HeaderHolder) view.getTag();
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.listview_header_simple, parent, false);
                holder = new HeaderHolder(view);
                view.setTag(holder);
            }

            // Guards getItem when the adapter is empty; the recycled header then keeps its old
            // text.
            if (getCount() != 0) {
                final Game game = getItem(position);
                // Both branches set the typeface because headers are recycled; a game without a
                // fixed schedule gets an italic date range, a fixed one a normal date and time.
                if (!game.isFixedScheduled()) {
                    holder.headerView.setText(formatHeaderDate(game));
                    holder.headerView.setTypeface(null, Typeface.ITALIC);
                } else {
                    holder.headerView.setText(formatHeaderDate(game));
                    holder.headerView.setTypeface(null, Typeface.NORMAL);
                }
            }
            return view;
        }

        public String formatHeaderDate(Game game) {
            // A fixed game shows its weekday, date and kickoff time; otherwise the header spans
            // the earliest and latest possible dates, joined by " - ".
            if (game.isFixedScheduled())
                return DATE_TIME_FORMAT.format(game.getStartTime());
            else
                return DATE_FORMAT.format(game.getEarliestStartDate()) + " - " + DATE_FORMAT.format(game.getLatestStartDate());
        }

        protected String formatTeamName(Team team) {
            // The short label is the team id; a null team yields an empty string.
            return team == null ? "" : team.getId();
        }

        protected String formatTeamLongName(Team team) {
            // A null team yields an empty string; otherwise TeamNames looks up the full name.
            return team == null ? "" : TeamNames.getTeamFullName(getContext(), team.getId());
        }

    }

    /**
     * Holds the text view of one sticky header; instances are reused through the header view's
     * tag.
     */
    static class HeaderHolder {
        @BindView(R.id.header_simple_text)
        public TextView headerView;

        public HeaderHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
