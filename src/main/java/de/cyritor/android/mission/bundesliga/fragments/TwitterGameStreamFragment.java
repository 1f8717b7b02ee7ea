/*
 * Shows a live stream of tweets for one game. Tweets arrive as bus events while the fragment is
 * started, and those tagged with the game's hashtag are prepended to MyAdapter, whose list lives
 * in a retained RetainedStateFragment so it survives recreation. Connection status events for the
 * game go to a ConnectionStateFragment and are saved in the retained state. onViewCreated restarts
 * registration when there is no status yet or the last one was ERROR. Tapping a tweet opens it
 * through a view intent, and the floating button composes a tweet carrying the game hashtag.
 */
package de.cyritor.android.mission.bundesliga.fragments;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ShareEvent;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import de.cyritor.android.mission.bundesliga.BundesligaApplication;
import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.android.mission.bundesliga.service.FankurveRegistrationIntentService;
import de.cyritor.android.mission.bundesliga.view.TransparentSpacerView;
import de.cyritor.missionx.android.base.RecyclerItemClickListener;
import de.cyritor.missionx.android.base.StatefulFragment;
import de.cyritor.missionx.basemodel.Team;
import de.cyritor.missionx.sync.model.push.TweetMessage;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class TwitterGameStreamFragment extends StatefulFragment implements ConnectionStateFragment.RetryListener {
  /**
   * Wraps the retained status list, so tweets added here persist when this fragment is recreated.
   */
  MyAdapter adapter;

  @BindView(android.R.id.list) RecyclerView listView;
  @BindView(android.R.id.empty) View emptyView;
  /**
   * Game hashtag with its leading '#': onGameRegistrationChanged compares it with '#' plus the
   * event id, and onIncomingStatus strips the first character.
   */
  String gameId;
  Team homeTeam;
  Team awayTeam;
  ConnectionStateFragment connectionStateFragment;

  private RetainedStateFragment retainedState;
  private Unbinder unbinder;
  /**
   * Created on the main thread in onCreate; bus handlers post through it so view and
   * child-fragment updates run on that thread.
   */
  private Handler handler;

  /**
   * The arguments are read back in onCreate, where the home and away ids become Team objects whose
   * ids are joined to register the game.
   */
  public static TwitterGameStreamFragment newInstance(String gameId,
      String teamIdHome, String teamIdAway) {
    TwitterGameStreamFragment fragment = new TwitterGameStreamFragment();
    Bundle bundle = new Bundle();
    bundle.putString("GAME_ID", gameId);
    bundle.putString("TEAM_HOME_ID", teamIdHome);
    bundle.putString("TEAM_AWAY_ID", teamIdAway);
    fragment.setArguments(bundle);
    return fragment;
  }

  @com.squareup.otto.Subscribe
  public void onIncomingStatus(TweetMessage.Status status) {
    // A tweet matches when any hashtag, upper-cased, equals the game id without its first
    // character. For example, game id '#ABC' and hashtag text 'abc' give 'ABC', so the tweet is
    // shown. The loop keeps going after a match, but the result stays true.
    List<TweetMessage.Entry> hashtags = status.entities.get("hashtags");
    boolean isRelated = false;

    for (TweetMessage.Entry el : hashtags) {
      isRelated = el.text.toUpperCase().equals(gameId.substring(1)) || isRelated;
    }

    if (isRelated) {
      // The count is 0 only until the first status arrives, and that status also brings the
      // spacer, so only the first tweet hides the empty view.
      if (adapter.getItemCount() == 0) hideEmptyView();
      Timber.d("Showing Tweet: %s", status);
      adapter.addStatus(status);
    }
  }

  private void hideEmptyView() {
    Timber.d("Hiding empty view...");
    // Posted to the main thread, and null-checked because the view may have been unbound by the
    // time it runs.
    handler.post(new Runnable() {
      @Override public void run() {

        if (emptyView != null) emptyView.setVisibility(View.GONE);
      }
    });

  }

  private void showEmptyView() {
    emptyView.setVisibility(View.VISIBLE);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    handler = new Handler();
    gameId = getArguments().getString("GAME_ID");
    homeTeam = new Team(getArguments().getString("TEAM_HOME_ID"));
    awayTeam = new Team(getArguments().getString("TEAM_AWAY_ID"));

    FragmentManager fm = getFragmentManager();
    // The retained holder is looked up by tag first, so a recreated fragment reuses the statuses
    // and status it held; the holder is only added when absent.
    retainedState = (RetainedStateFragment) fm.findFragmentByTag("holder");
    if (retainedState == null) {
      retainedState = new RetainedStateFragment();
      fm.beginTransaction().add(retainedState, "holder").commit();
    }
    adapter = new MyAdapter(retainedState.getStatuses(), getActivity(), homeTeam, awayTeam);

    // On a fresh start a new ConnectionStateFragment fills the connection-state container. After
    // recreation, the one the FragmentManager restored is found by container id.
    if (savedInstanceState == null) {
      connectionStateFragment = new ConnectionStateFragment();
      connectionStateFragment.setRetryListener(this);
      getFragmentManager().beginTransaction().replace(R.id.fragment_connection_state, connectionStateFragment).commit();
    } else {
      connectionStateFragment = (ConnectionStateFragment) getFragmentManager().findFragmentById(R.id.fragment_connection_state);
    }
  }

  @Override public void onStart() {
    super.onStart();
    // Registered only between onStart and onStop, so tweet and status events arriving while the
    // fragment is stopped are not received.
    BundesligaApplication.getAppComponent(getActivity()).getBus().register(this);
  }

  @Override public void onStop() {
    super.onStop();
    BundesligaApplication.getAppComponent(getActivity()).getBus().unregister(this);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View inflatedView = inflater.inflate(R.layout.fragment_twitter_stream, container, false);
    unbinder = ButterKnife.bind(this, inflatedView);
    return inflatedView;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @OnClick(R.id.button_floating_action) void onPostTweet() {
    try {
      // Skipped when the UI is driven by the monkey test tool, so automated runs neither log
      // shares nor open the composer.
      if (!ActivityManager.isUserAMonkey()) {
        Answers.getInstance()
            .logShare(new ShareEvent().putMethod("Twitter").putContentType("tweet").putContentName(gameId));

        String hashtag = gameId;
        String teamTwitter = getString(R.string.twitter_account);
        // The text starts with a newline and a space, then reads, for example, '#ABC via' followed
        // by the account string resource.
        final String formattedText = String.format("\n %s via %s", hashtag, teamTwitter);
        new TweetComposer.Builder(getActivity()).text(formattedText).show();
      }
    } catch (Exception exception) {
      Toast.makeText(getActivity(), "Error creating tweet", Toast.LENGTH_SHORT).show();
      Crashlytics.logException(exception);
    }
  }

  @com.squareup.otto.Subscribe public void onGameRegistrationChanged(final FankurveRegistrationIntentService.GameStatus2 event) {
    // Event ids come without the '#', so one is prepended before comparing, and the update is
    // posted to the main thread.
    if (gameId.equals("#" + event.gameId)) {
      handler.post(new Runnable() {
        @Override public void run() {
          updateStatus(event.status);
        }
      });
    }
  }

  private void updateStatus(String status) {
    Timber.d("New Status: %s", status);
    // Saved in the retained fragment so onViewCreated can resume from it after recreation, then
    // shown by the connection state fragment.
    retainedState.status = status;
    connectionStateFragment.setState(status);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    if (adapter.getItemCount() == 0) {
      showEmptyView();
    }

    listView.setHasFixedSize(true);
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
    listView.setLayoutManager(mLayoutManager);
    listView.setAdapter(adapter);
    listView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), itemClickListener));
    ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setNavigationMode(android.support.v7.app.ActionBar.NAVIGATION_MODE_STANDARD);

    // No status yet, or a previous ERROR, starts a new registration. CONNECTING is pushed again to
    // the current connection state fragment, and any other saved status is left as it is.
    if (retainedState.status == null || "ERROR".equals(retainedState.status)) {
      registerGame();
    } else if ("CONNECTING".equals(retainedState.status)) {
      updateStatus("CONNECTING");
    }
  }

  RecyclerItemClickListener.OnItemClickListener itemClickListener = new RecyclerItemClickListener.OnItemClickListener() {
    @Override public void onItemClick(View view, int position) {

      // Position 0 is the spacer row, so only tweet rows open, through a web address built from
      // the screen name and tweet id. If no app can view it, a toast is shown and the exception is
      // logged.
      if (!(view instanceof TransparentSpacerView)) {
        TweetMessage.Status tweet = adapter.getStatus(position);
        try {
          Intent twitterIntent = new Intent(Intent.ACTION_VIEW);
          twitterIntent.setData(Uri.parse("https://twitter.com/" + tweet.user.screen_name + "/status/" + tweet.id));
          startActivity(twitterIntent);
        } catch (ActivityNotFoundException anf) {
          Toast.makeText(getActivity(), "Could not open tweet. Is Twitter or Chrome installed?", Toast.LENGTH_SHORT).show();
          Crashlytics.logException(anf);
        }
      }

    }
  };

  @Override public void onRetry() {
    registerGame();
  }

  public void registerGame() {
    // The registration key is the home team id directly followed by the away team id.
    FankurveRegistrationIntentService.startRegistration(getActivity(), homeTeam.getId() + awayTeam.getId());
  }

  /**
   * Row 0 is always a spacer view and tweets follow, newest first: list index i appears at adapter
   * position i + 1.
   */
  public static class MyAdapter extends RecyclerView.Adapter {
    private List<TweetMessage.Status> statuses;
    private Context context;
    private Team homeTeam;
    private Team awayTeam;

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindStatus((ViewHolder) holder, position);
    }

    public MyAdapter(List<TweetMessage.Status> statuses, Context context, Team homeTeam, Team awayTeam) {
      this.statuses = statuses;
      this.context = context;
      this.homeTeam = homeTeam;
      this.awayTeam = awayTeam;
    }

    /**
     * Maps an adapter position to the list by subtracting the spacer, so position 0 has no status.
     */
    public TweetMessage.Status getStatus(int position) {
      return statuses.get(position - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createHolder(parent, viewType);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
      // View type 0 inflates a tweet row and binds its fields. Any other type gets a spacer
      // wrapped by the two-argument holder, which binds nothing.
      if (viewType == 0) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_tweet, parent, false);
        return new ViewHolder(v);
      }

      return new ViewHolder(new TransparentSpacerView(parent.getContext(), R.dimen.card_list_space_with_game_header_header), true);
    }

    @Override public int getItemViewType(int position) {
      return position == 0 ? 1 : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
      @BindView(android.R.id.text2) TextView name;
      @BindView(android.R.id.title) TextView screenName;
      @BindView(android.R.id.text1) TextView tweetContent;
      @BindView(android.R.id.hint) View highlight;
      @BindView(android.R.id.icon) ImageView profilePicture;
      @BindView(R.id.tweetHeroImage) ImageView heroImage;

      /**
       * The flag only selects this constructor; spacer holders leave every view field null, so
       * bindStatus must not touch them.
       */
      public ViewHolder(View v, boolean ignore) {
        super(v);
      }

      public ViewHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
      }
    }

    public void bindStatus(ViewHolder holder, int position) {
      if (position != 0) {
        TweetMessage.Status status = statuses.get(position - 1);
        holder.name.setText(status.user.name);
        holder.screenName.setText(status.user.screen_name);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(status.text);

        // Rows are recycled, so the highlight and hero image are set on every bind to keep an
        // earlier tweet's state from showing.
        holder.highlight.setVisibility(View.INVISIBLE);

        List<TweetMessage.Entry> urls = status.entities.get("urls");

        // The URL entry's display text replaces it only when the tweet has exactly one URL entry.
        // With several, each replacement would shift the offsets of the entries after it.
        if (urls.size() == 1) {
          for (TweetMessage.Entry el : urls) {
            strBuilder.replace(el.getStart(), el.getEnd(), el.display_url);
          }
        }

        holder.tweetContent.setText(strBuilder, TextView.BufferType.SPANNABLE);

        Picasso.with(context).load(status.user.profile_image_url).into(holder.profilePicture);

        String candidateHeroImageUrl = null;
        // The first photo entry with an HTTPS media URL becomes the hero image; without one, the
        // image view is removed from the layout.
        if (status.entities.get("media") != null) {
          for (TweetMessage.Entry el : status.entities.get("media")) {
            if ("photo".equals(el.type)) {
              if (el.media_url_https != null) {
                candidateHeroImageUrl = el.media_url_https;
                break;
              }
            }
          }
        }

        if (candidateHeroImageUrl == null) {
          holder.heroImage.setVisibility(View.GONE);
        } else {
          holder.heroImage.setVisibility(View.VISIBLE);
          Picasso.with(context).load(candidateHeroImageUrl).into(holder.heroImage);
        }
      }

    }

    @Override public int getItemCount() {
      // The spacer counts only when there is a tweet: 0 statuses give 0 items, and 3 give 4.
      return statuses.isEmpty() ? 0 : statuses.size() + 1;
    }

    public void addStatus(TweetMessage.Status status) {
      // Newest first: the status goes to index 0, which is adapter position 1, below the spacer.
      statuses.add(0, status);
      // the first status also brings the spacer at position 0
      if (statuses.size() == 1) {
        notifyItemRangeInserted(0, 2);
      } else {
        notifyItemInserted(1);
      }
    }
  }

  /**
   * Survives configuration changes through setRetainInstance, so the status list and the last
   * connection status outlive the stream fragment that shares them.
   */
  public static class RetainedStateFragment extends Fragment {
    public String status = null;
    /**
     * The same list instance is handed to MyAdapter, so the statuses it adds are stored here.
     */
    public List<TweetMessage.Status> statuses = new ArrayList<>();

    @Override public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setRetainInstance(true);
    }

    public List<TweetMessage.Status> getStatuses() {
      return statuses;
    }

    @Override public void onDestroy() {
      super.onDestroy();
      statuses = null;
      status = null;
    }
  }
}
