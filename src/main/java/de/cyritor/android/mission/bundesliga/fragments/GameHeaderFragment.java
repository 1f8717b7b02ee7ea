/*
 * Shows the header for a single game: team badges, short names, the score and a status line that
 * gives the match minute, a break or the final result. The inherited loader delivers a Game to
 * onLoadSuccess, which fills the views and stores the game. From onResume to onPause a Handler
 * re-runs updateHeader on the stored game every ten seconds, so the minute keeps counting without
 * a reload. updateHeader builds its text from the game's timing entries and the current clock. An
 * options menu item hands the game to a calendar intent.
 */
package de.cyritor.android.mission.bundesliga.fragments;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.android.mission.bundesliga.VideoActivity;
import de.cyritor.android.mission.bundesliga.util.GameHelper;
import de.cyritor.android.mission.bundesliga.util.TeamBadges;
import de.cyritor.android.mission.bundesliga.view.Wappen;
import de.cyritor.missionx.android.base.LoaderFragment;
import de.cyritor.missionx.basemodel.Game;
import de.cyritor.missionx.basemodel.GameStatus;
import de.cyritor.missionx.basemodel.GameTiming;
import de.cyritor.missionx.basemodel.Team;

import java.text.SimpleDateFormat;
import java.util.Locale;

import timber.log.Timber;

public class GameHeaderFragment extends LoaderFragment<Game> {

    String gameId;
    /**
     * Set by startTicker and set back to null by stopTicker.
     */
    Handler handler;
    private Unbinder unbinder;

    @BindView(R.id.game_header_minute)
    TextView headerTextView;

    @BindView(R.id.show_highlight_video)
    LinearLayout showHighlightView;

    /**
     * Holds the last loaded game and stays null until the first onLoadSuccess. The ticker and the
     * calendar item check it before use.
     */
    private Game game;
    /**
     * Shared by all instances, and formats the kickoff time in the device locale.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("d. MMM - HH:mm", Locale.getDefault());

    // Refreshes the header every 10 seconds while the fragment is started.
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            if (game != null) {
                updateHeader(game);
            }
            // The runnable re-posts itself even when no game has loaded yet, so the loop keeps
            // running until stopTicker removes it.
            handler.postDelayed(this, 10000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is not invoked and the calendar item never
        // appears.
        setHasOptionsMenu(true);
        GameHeaderFragmentBuilder.injectArgs(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int getLoaderId() {
        int i;

        try {
            // A numeric id maps to itself plus 1000, so "42" gives 1042. A non-numeric id falls
            // back to its hash code plus 1000.
            i = Integer.parseInt(gameId) + 1000;
        } catch (NumberFormatException e) {
            i = gameId.hashCode() + 1000;
        }
        return i;
    }

    @Override
    protected com.google.gson.reflect.TypeToken<Game> createTypeToken() {
        // The anonymous subclass keeps the generic type Game available at runtime, so the Gson
        // type token describes Game.
        return new com.google.gson.reflect.TypeToken<Game>() {
        };
    }

    @Override
    public String getDataSource() {
        // For example, game id "42" gives the path "game/42".
        return "game/" + gameId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_gameheader, container, false);
        // The unbinder is kept so that onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Consume all touches so they don't reach the views below the header.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        headerTextView.setSelected(true);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onPause runs before this and stops the ticker, so the runnable no longer reaches
        // headerTextView once it is nulled.
        unbinder.unbind();

    }

    @Override
    public void onLoadSuccess(final Game game) {
        // Stored for the ticker, the calendar item and the click listener, which all read this
        // field rather than a captured copy.
        this.game = game;

        TeamBadges.showBadge(
                game.getTeamHome(),
                (Wappen) getView().findViewById(R.id.game_header_wappen_home),
                "80dp",
                false);

        TeamBadges.showBadge(
                game.getTeamAway(),
                (Wappen) getView().findViewById(R.id.game_header_wappen_away),
                "80dp",
                true);

        TextView scoreTextView = (TextView) getView().findViewById(R.id.game_header_score);
        scoreTextView.setText(game.getScoreAsString());
        // Fills the status line at once instead of waiting for the next tick.
        updateHeader(game);

        // The score is red only while the game is ongoing. Any other status sets it back to black,
        // which matters when a reload changes the status.
        if (game.getStatus() == GameStatus.ONGOING) {
            scoreTextView.setTextColor(Color.rgb(208, 0, 0));
        } else {
            scoreTextView.setTextColor(Color.BLACK);
        }

        ((TextView) getView().findViewById(R.id.game_header_table_home))
                .setText(getTeamShortName(game.getTeamHome()));

        ((TextView) getView().findViewById(R.id.game_header_table_away))
                .setText(getTeamShortName(game.getTeamAway()));

        // The row is made visible and clickable only when a video id exists.
        if (this.game.getYoutubeVideoId() != null) {
            showHighlightView.setVisibility(View.VISIBLE);
            showHighlightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title joins both team ids and upper-cases them, so "ab" and "cd" give
                    // "ABCD".
                    String title = (GameHeaderFragment.this.game.getTeamHome().getId()
                            + GameHeaderFragment.this.game.getTeamAway().getId()).toUpperCase();
                    Intent intent = VideoActivity.createIntent(getActivity(),
                            GameHeaderFragment.this.game.getYoutubeVideoId(), title);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Looks up a string resource named after the team id. '-' and '/' become '_', the result is
     * lower-cased and wrapped as team_..._short, so "ab-cd/ef" looks for team_ab_cd_ef_short. A
     * null team gives an empty string.
     */
    protected String getTeamShortName(Team team) {
        if (team == null) {
            return "";
        }
        String teamId = team.getId();
        int resId = getContext().getResources().getIdentifier(
                "team_" + teamId.replaceAll("-", "_").replaceAll("/", "_").toLowerCase() + "_short",
                "string",
                getContext().getPackageName());
        // getIdentifier returns 0 when no resource has that name; in that case the raw id is
        // shown.
        if (resId == 0) {
            return team.getId();
        } else {
            return getContext().getResources().getString(resId);
        }
    }

    @Override
    public void onLoadError() {

    }

    private long now() {
        return System.currentTimeMillis();
    }

    /**
     * Checks the timing entries from the latest phase back to the first and stops at the first one
     * present. A game that has both END_H1 and BEGIN_H2 therefore shows the second-half minute.
     * Without timings it shows the kickoff time through showStartTime.
     */
    private void updateHeader(Game game) {
        if (game.getTimings() == null || game.getTimings().isEmpty()) {
            showStartTime(game);
        }

        Game.TimingListUtils timingList = new Game.TimingListUtils(game.getTimings());

        if (timingList.getTiming(GameTiming.GameTimingType.END_H2) != null) {
            setHeaderText(getString(R.string.final_score));
            return;
        }
        if (timingList.getTiming(GameTiming.GameTimingType.SHOOTOUT) != null) {
            setHeaderText(getString(R.string.shootout));
            return;
        }
        if (timingList.getTiming(GameTiming.GameTimingType.END_OT2) != null) {
            setHeaderText(getString(R.string.pause));
            return;
        }
        GameTiming beginOt2 = timingList.getTiming(GameTiming.GameTimingType.BEGIN_OT2);
        if (beginOt2 != null) {
            setHeaderText(formatMinute(beginOt2, 106, 120));
            return;
        }
        if (timingList.getTiming(GameTiming.GameTimingType.END_OT1) != null) {
            setHeaderText(getString(R.string.pause));
            return;
        }
        GameTiming beginOt1 = timingList.getTiming(GameTiming.GameTimingType.BEGIN_OT1);
        if (beginOt1 != null) {
            setHeaderText(formatMinute(beginOt1, 91, 105));
            return;
        }
        if (timingList.getTiming(GameTiming.GameTimingType.END_H2_TO_OT) != null) {
            setHeaderText(getString(R.string.pause));
            return;
        }
        GameTiming beginHalf2 = timingList.getTiming(GameTiming.GameTimingType.BEGIN_H2);
        if (beginHalf2 != null) {
            // Minutes count from 46 at the actual start of the second half. 50 minutes in gives
            // 96, shown as "90.+6 Min"; 20 minutes in gives "66. Min".
            int minute = 46 + (int) ((now() - beginHalf2.getActualStart()) / (60 * 1000));
            if (minute > 90) {
                minute -= 90;
                setHeaderText("90.+" + minute + " Min");
            } else {
                setHeaderText(minute + ". Min");
            }
            return;
        }
        if (timingList.getTiming(GameTiming.GameTimingType.END_H1) != null) {
            setHeaderText(getString(R.string.halftime));
            return;
        }
        // If none of the listed timings is present, the header text is left as it was.
        GameTiming beginHalf1 = timingList.getTiming(GameTiming.GameTimingType.BEGIN_H1);
        if (beginHalf1 != null) {
            // Uses the same scheme from minute 1, capped at 45. 30 seconds after kickoff gives 1
            // because partial minutes are dropped, and 47 minutes in gives "45.+3 Min".
            int minute = 1 + (int) ((now() - beginHalf1.getActualStart()) / (60 * 1000));
            if (minute > 45) {
                minute -= 45;
                setHeaderText("45.+" + minute + " Min");
            } else {
                setHeaderText(minute + ". Min");
            }
        }
    }

    /**
     * For example, 20 minutes into BEGIN_OT1 gives 111, shown as "105.+6 Min". Integer division
     * drops partial minutes.
     */
    private String formatMinute(GameTiming gameTiming, int firstMinute, int lastRegularMinute) {
        int minute = firstMinute + (int) ((now() - gameTiming.getActualStart()) / (60 * 1000));
        if (minute > lastRegularMinute) {
            minute -= lastRegularMinute;
            return lastRegularMinute + ".+" + minute + " Min";
        } else {
            return minute + ". Min";
        }
    }

    private void showStartTime(Game game) {
        // A start time of -1 means none is known, and the line is cleared.
        if (game.getStartTime() == -1) {
            setHeaderText("");
        } else {
            setHeaderText(dateFormat.format(game.getStartTime()));
        }
    }

    private void setHeaderText(String text) {
        // setText is skipped when the text is unchanged, so a ten-second tick leaves an identical
        // line untouched.
        if (!text.equals(headerTextView.getText().toString())) {
            headerTextView.setText(text);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startTicker();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTicker();
    }

    private void startTicker() {
        Timber.d("startTime");
        handler = new Handler();
        // Posting, rather than calling run directly, makes the first refresh happen on the next
        // message-loop pass; later refreshes follow every ten seconds.
        handler.post(updateRunnable);
    }

    private void stopTicker() {
        Timber.d("endTime");
        // Removing the pending runnable ends the loop. The next onResume creates a new Handler.
        handler.removeCallbacks(updateRunnable);
        handler = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.game_detail, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.save_game_to_calendar:
                return addGameToCalendar();
        }
        return super.onOptionsItemSelected(item);
    }


    private boolean addGameToCalendar() {
        try {
            if (game != null) {
                Intent calIntent = GameHelper.createCalendarIntent(getActivity(), game);
                // During a monkey test run the intent is built but not launched.
                if (!ActivityManager.isUserAMonkey()) {
                    startActivity(calIntent);
                }
            }
        } catch (ActivityNotFoundException ex) {
            // startActivity throws this when no app handles the calendar intent, and the user sees
            // a short toast instead.
            Toast.makeText(getActivity(), "Leider konnten wir keine Kalender-App finden...", Toast.LENGTH_SHORT).show();
        }
        // Returns true even when no game is loaded, so the item always counts as handled.
        return true;
    }

}
