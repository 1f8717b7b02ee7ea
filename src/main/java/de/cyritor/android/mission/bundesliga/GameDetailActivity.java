/*
 * Shows one game: a header fragment, a tweet stream for the game and an ad, all driven by intent
 * extras built in createArgs. While the screen is visible, it publishes its home-plus-away team id
 * to the application so that incoming tweets for this game can be routed to it. When destroyed, it
 * clears that id and starts deregistration for the same id.
 */
package de.cyritor.android.mission.bundesliga;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import de.cyritor.android.mission.bundesliga.fragments.AdFragment;
import de.cyritor.android.mission.bundesliga.fragments.GameHeaderFragmentBuilder;
import de.cyritor.android.mission.bundesliga.fragments.TwitterGameStreamFragment;
import de.cyritor.android.mission.bundesliga.service.FankurveRegistrationIntentService;
import de.cyritor.missionx.android.base.UpdateAwareActivity;
import de.cyritor.missionx.basemodel.Game;

import java.util.Arrays;

public class GameDetailActivity extends UpdateAwareActivity {

    /**
     * Callers must use this method or createArgs, since every lifecycle method reads the four
     * extras set there.
     */
    public static Intent createIntent(Context context, Game game) {
        Intent intent = new Intent(context, GameDetailActivity.class);
        intent.putExtras(createArgs(game));
        return intent;
    }

    /**
     * Example: home id "A1" and away id "B2" give GAME_ID "#A1B2", while onStart and onDestroy
     * join the same ids without "#" into "A1B2".
     */
    public static Bundle createArgs(Game game) {
        Bundle bundle = new Bundle();
        bundle.putString("INT_GAME_ID", game.getId());
        bundle.putString("GAME_ID", "#" + game.getTeamHome().getId() + game.getTeamAway()
                .getId());
        bundle.putString("TEAM_HOME_ID", game.getTeamHome().getId());
        bundle.putString("TEAM_AWAY_ID", game.getTeamAway().getId());

        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_twitter);
        FragmentManager fragmentManager = getSupportFragmentManager();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String gameId = getIntent().getStringExtra("GAME_ID");
        String intGameId = getIntent().getStringExtra("INT_GAME_ID");
        String teamHomeId = getIntent().getStringExtra("TEAM_HOME_ID");
        String teamAwayId = getIntent().getStringExtra("TEAM_AWAY_ID");

        // Fragments are added only on first creation; after recreation the FragmentManager
        // restores the existing ones.
        if (savedInstanceState == null) {
            Fragment gameDetails = new GameHeaderFragmentBuilder(intGameId).build();
            Fragment twitterStream = TwitterGameStreamFragment.newInstance(gameId, teamHomeId, teamAwayId);
            Fragment adFragment = AdFragment.newInstance(R.layout.fragment_ad);

            fragmentManager.beginTransaction().replace(R.id.content_game_header, gameDetails).
                    replace(R.id.content_frame, twitterStream).replace(R.id.content_frame_bottom, adFragment).commit();
        }

    }

    /**
     * Runs on every return to the screen, so the current game id is set again after another game
     * screen's onDestroy has cleared it.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // No "#" and no case change here; GcmIntentService compares this value with upper-cased
        // hashtag text.
        String currentGameId = getIntent().getStringExtra("TEAM_HOME_ID") + getIntent().getStringExtra("TEAM_AWAY_ID");

        BundesligaApplication app = BundesligaApplication.fromContext(this);

        app.setCurrentGameId(currentGameId);
        app.trackScreen("Spiel / " + currentGameId);

        // Logs one Answers content view per team, so two per start; toLowerCase needs both team
        // extras to be present.
        for (String team : Arrays.asList(getIntent().getStringExtra("TEAM_HOME_ID"), getIntent()
                .getStringExtra("TEAM_AWAY_ID"))) {
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("Game Detail with Team " + team)
                    .putContentType("Game Detail")
                    .putContentId("game-detail-" + team.toLowerCase()));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the shared id in every case, even if another game screen has set it in the
        // meantime.
        BundesligaApplication.fromContext(this).setCurrentGameId(null);
        String teamHomeId = getIntent().getStringExtra("TEAM_HOME_ID");
        String teamAwayId = getIntent().getStringExtra("TEAM_AWAY_ID");


        // The id passed is home id plus away id, the same string that onStart set as the current
        // game id.
        FankurveRegistrationIntentService.startDeregistration(getApplicationContext(), teamHomeId + teamAwayId);
    }

}
