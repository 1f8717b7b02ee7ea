/*
 * Turns a JSON notification payload into an Android system notification for a game event.
 * showMessage parses the payload and checks the global, per-type and per-team preferences. It then
 * loads the game and builds a notification with a two-badge large icon, a rendered wearable
 * background, vibration and sound chosen by ringer mode, and an event-specific content text.
 * createLargeIcon writes the platform icon size into iconWidth and iconHeight, which calcRect
 * reads, so calcRect depends on createLargeIcon having run first. JSON syntax errors are logged
 * and swallowed.
 */
package de.cyritor.android.mission.bundesliga;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.JsonSyntaxException;

import de.cyritor.android.mission.bundesliga.util.GameMomentFormatter;
import de.cyritor.android.mission.bundesliga.util.TeamBadges;
import de.cyritor.android.mission.bundesliga.util.TeamNames;
import de.cyritor.android.mission.bundesliga.view.Wappen;
import de.cyritor.missionx.android.base.BaseApplication;
import de.cyritor.missionx.android.base.loader.FragmentDataLoader;
import de.cyritor.missionx.basemodel.Game;
import de.cyritor.missionx.basemodel.GameTiming;
import de.cyritor.missionx.basemodel.Team;
import de.cyritor.missionx.basemodel.notifications.GameEndH2Notification;
import de.cyritor.missionx.basemodel.notifications.GameEndNotification;
import de.cyritor.missionx.basemodel.notifications.GameEndOT1Notification;
import de.cyritor.missionx.basemodel.notifications.GameEndOT2Notification;
import de.cyritor.missionx.basemodel.notifications.GameHalfTimeNotification;
import de.cyritor.missionx.basemodel.notifications.GameNotification;
import de.cyritor.missionx.basemodel.notifications.GameStart2ndHalfNotification;
import de.cyritor.missionx.basemodel.notifications.GameStartNotification;
import de.cyritor.missionx.basemodel.notifications.GameStartOT1Notification;
import de.cyritor.missionx.basemodel.notifications.GameStartOT2Notification;
import de.cyritor.missionx.basemodel.notifications.GameStartShootoutNotification;
import de.cyritor.missionx.basemodel.notifications.GoalNotification;
import de.cyritor.missionx.basemodel.notifications.Notification;
import de.cyritor.missionx.basemodel.serialization.GsonSerialization;

public class NotificationManagerImpl implements de.cyritor.missionx.android.base.ErrorReporter {

    private final static int videoHighlightsHash = "VIDEO_HIGHLIGHTS".hashCode();

    /**
     * Both stay zero until createLargeIcon sets them, and each call of createLargeIcon overwrites
     * them; calcRect derives its margins and size limits from them.
     */
    private int iconWidth;
    private int iconHeight;

    /**
     * Result is home name, two spaces, score, two spaces, away name. The bold spans sit at fixed
     * offsets from the home name, so they assume the score string's layout. For home name "Ab"
     * (length 2), characters 4..5 and 8..10 are bolded.
     */
    private SpannableStringBuilder buildScoreText(Context c, Game game) {
        String toName = TeamNames.getTeamFullName(c, game.getTeamAway().getId());
        String fromName = TeamNames.getTeamFullName(c, game.getTeamHome().getId());

        String scoreText = fromName + "  " + game.getScoreAsString() + "  " + toName;
        SpannableStringBuilder sb = new SpannableStringBuilder(scoreText);

        // End indices are exclusive, so the first span bolds one character and the second bolds
        // two. Both offsets count from the home name's length, so where they land depends on the
        // layout of the string getScoreAsString returns.
        sb.setSpan(new StyleSpan(Typeface.BOLD), fromName.length() + 2, fromName.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new StyleSpan(Typeface.BOLD), fromName.length() + 6, fromName.length() + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * Loads the game stored under the key "game/" plus the notification's game id and deserializes
     * it with the shared Gson serializer; the anonymous TypeToken carries the Game type into the
     * call.
     */
    private Game loadGame(BaseApplication application, GameNotification gameNotification) {
        return (Game) FragmentDataLoader.loadData("game/" + gameNotification.getGameId(), application, GsonSerialization.serializer, new com.google.gson.reflect.TypeToken<Game>(){}.getType());
    }

    @Override
    public void showMessage(Context c, String notificationJSon) {
        try {

            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
            // Parsing happens before the preference checks, so a malformed payload is logged even
            // when notifications are switched off.
            Notification notification = GsonSerialization.serializer.fromJson(notificationJSon, Notification.class);
            if (!isNotificationsEnabled(preferences)) {
                timber.log.Timber.v("Skipping -> ignored by user settings (overall)");
                return;
            }
            if (!isNotificationValid(notification)) {
                timber.log.Timber.v("Skipping outdated Notification");
                return;
            }

            NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);

            PendingIntent pi = createContentIntent(c);


            // These stay -1 and null when the type is disabled, when the notification is not a
            // GameNotification, or when no branch below matches; the null check at the end then
            // posts nothing.
            int notificationId = -1;
            android.app.Notification nfc = null;
            if (isTypeEnabled(notification, preferences)) {


                if (notification instanceof GameNotification) {
                    // The id is the hash of the game id, so later events for the same game replace
                    // that game's earlier notification instead of stacking; two games whose ids
                    // hash alike would also replace each other.
                    notificationId = ((GameNotification)notification).getGameId().hashCode();
                    String titleText;
                    String toName;
                    String fromName;

                    // The application context must be a BaseApplication, otherwise this cast
                    // throws ClassCastException, which is not caught here.
                    Game g = loadGame((BaseApplication) c.getApplicationContext(), (GameNotification) notification);

                    // The notification is shown when at least one of the two teams is enabled;
                    // each team key defaults to true.
                    boolean notifyThisTeamHome = isTeamEnabled(c, g.getTeamHome());
                    boolean notifyThisTeamAway = isTeamEnabled(c, g.getTeamAway());
                    if (!notifyThisTeamHome && !notifyThisTeamAway) {
                        timber.log.Timber.v("Skipping -> ignored by user settings (team)");
                        return;
                    }


                    Bitmap large = createLargeIcon(c, g);

                    // These names feed the format strings of the non-goal branches; buildScoreText
                    // looks the same names up again for the title.
                    toName = TeamNames.getTeamFullName(c, g.getTeamAway().getId());
                    fromName = TeamNames.getTeamFullName(c, g.getTeamHome().getId());
                    SpannableStringBuilder sb = buildScoreText(c, g);


                    // The heads-up preference defaults to true.
                    int headsUpNotification = preferences.getBoolean("pref_notifications_heads_up", true)
                            ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_DEFAULT;
                    // Auto-cancel removes the notification when it is tapped, and the content
                    // intent opens MainActivity.
                    android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(c)
                            .setContentTitle(sb)
                            .setLargeIcon(large)
                            .setContentIntent(pi)
                            .setAutoCancel(true)
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setPriority(headsUpNotification)
                            .extend(new NotificationCompat.WearableExtender()
                                    .setBackground(this.renderWearBitmap(c, g))
                            );


                    applyVibration(c, notification, builder);


                    final AudioManager audioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
                    int ringerMode = audioManager.getRingerMode();
                    // Sound plays only in normal ringer mode, while vibration is also applied in
                    // vibrate mode. With no stored preference, the default notification sound
                    // plays.
                    if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                        // The preference stores the chosen ringtone as a URI string.
                        String ringtoneStr = preferences.getString("pref_notifications_ringtone", Settings.System.DEFAULT_NOTIFICATION_URI.toString());
                        timber.log.Timber.v("add notification sound: %s", ringtoneStr);
                        Uri soundUri = Uri.parse(ringtoneStr);
                        builder.setSound(soundUri);
                    } else {
                        timber.log.Timber.v("no notification sound");
                    }


                    if (notification instanceof GoalNotification) {
                        GoalNotification goalNotification = (GoalNotification) notification;


                        String scoredPlayer = goalNotification.getScoredPlayerName();
                        // The payload uses the literal "OWN_GOAL" in place of a player name; it is
                        // swapped for the localized own-goal text before formatting.
                        if ("OWN_GOAL".equals(scoredPlayer)) {
                            scoredPlayer = c.getString(R.string.own_goal);
                        }

                        titleText = c.getString(R.string.notification_goal, GameMomentFormatter.formatMoment(c, goalNotification.getMoment()), scoredPlayer);

                        // If the game's timings already contain a SHOOTOUT entry, the goal title
                        // is replaced by the shootout variant, which omits the game moment.
                        Game.TimingListUtils timings = new Game.TimingListUtils(g.getTimings());
                        if(timings.getTiming(GameTiming.GameTimingType.SHOOTOUT) != null) {
                            titleText = c.getString(R.string.notification_goal_shootout, scoredPlayer);
                        }

                        nfc = builder.setContentText(titleText).build();
                    } else if (notification instanceof GameEndNotification) {
                        // Each remaining branch fills its string resource with home name, score
                        // string and away name, in that order.
                        titleText = c.getString(R.string.notification_final_score, fromName, g.getScoreAsString(), toName);
                        nfc = builder.setContentText(titleText).build();
                    } else if (notification instanceof GameStartNotification) {
                        titleText = c.getString(R.string.notification_kickoff, fromName, g.getScoreAsString(), toName);
                        nfc = builder.setContentText(titleText).build();
                    } else if (notification instanceof GameStart2ndHalfNotification) {
                        titleText = c.getString(R.string.notification_kickoff_2nd, fromName, g.getScoreAsString(), toName);
                        nfc = builder.setContentText(titleText).build();
                    } else if (notification instanceof GameHalfTimeNotification) {
                        titleText = c.getString(R.string.notification_halftime, fromName, g.getScoreAsString(), toName);
                        nfc = builder.setContentText(titleText).build();
                    } else if (notification instanceof GameEndH2Notification) {
                        titleText = c.getString(R.string.notification_end_h2, fromName, g.getScoreAsString(), toName);
                        nfc = builder.setContentText(titleText).build();
                    } else if (notification instanceof GameStartOT1Notification) {
                        titleText = c.getString(R.string.notification_begin_ot1, fromName, g.getScoreAsString(), toName);
                        nfc = builder.setContentText(titleText).build();
                    } else if (notification instanceof GameEndOT1Notification) {
                        titleText = c.getString(R.string.notification_end_ot1, fromName, g.getScoreAsString(), toName);
                        nfc = builder.setContentText(titleText).build();
                    } else if (notification instanceof GameStartOT2Notification) {
                        titleText = c.getString(R.string.notification_begin_ot2, fromName, g.getScoreAsString(), toName);
                        nfc = builder.setContentText(titleText).build();
                    } else if (notification instanceof GameEndOT2Notification) {
                        titleText = c.getString(R.string.notification_end_ot2, fromName, g.getScoreAsString(), toName);
                        nfc = builder.setContentText(titleText).build();
                    } else if (notification instanceof GameStartShootoutNotification) {
                        titleText = c.getString(R.string.notification_begin_shootout, fromName, g.getScoreAsString(), toName);
                        nfc = builder.setContentText(titleText).build();
                    }
                }
            } else {
                timber.log.Timber.v("Skipping -> ignored by user settings (type)");
            }

            if (nfc != null) {
                nm.notify(notificationId, nfc);
            }
        } catch (JsonSyntaxException e) {
            Log.e("NotificationManagerImpl", "showNotification: JSON Syntax Error", e);
        }
    }

    /**
     * Builds a back stack of MainActivity's declared parents followed by MainActivity itself.
     * Every notification uses request code 0 with FLAG_UPDATE_CURRENT, so they all share one
     * PendingIntent that is updated rather than duplicated.
     */
    private PendingIntent createContentIntent(Context context) {
        Intent i = new Intent(context, MainActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(i);
        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Master switch for all notifications; an unset preference counts as enabled.
     */
    private boolean isNotificationsEnabled(SharedPreferences preferences) {
        return preferences.getBoolean("pref_notifications_enabled", true);
    }

    /**
     * The key is "pref_notifications_" followed by the team id. The default preferences are read
     * here directly rather than passed in.
     */
    private boolean isTeamEnabled(Context context, Team team) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_notifications_" + team.getId(), true);
    }

    /**
     * Maps event types onto five preference keys, each defaulting to true. Starts of extra time 1
     * and of the shootout count as kickoff. Ends of the second half and of both extra times count
     * as halftime. The start of extra time 2 counts as the second-half start. Example: a
     * GameEndOT2Notification reads "pref_notifications_events_halftime". Any other type is always
     * allowed.
     */
    private boolean isTypeEnabled(Notification notification, SharedPreferences preferences) {
        boolean notifyThisEvent;
        if (notification instanceof GoalNotification) { //goal
            notifyThisEvent = preferences.getBoolean("pref_notifications_events_goal", true);
        } else if (notification instanceof GameStartNotification || notification instanceof GameStartOT1Notification || notification instanceof GameStartShootoutNotification) { //start
            notifyThisEvent = preferences.getBoolean("pref_notifications_events_kickoff", true);
        } else if (notification instanceof GameHalfTimeNotification || notification instanceof GameEndOT1Notification || notification instanceof GameEndOT2Notification || notification instanceof GameEndH2Notification) { //halftime
            notifyThisEvent = preferences.getBoolean("pref_notifications_events_halftime", true);
        } else if (notification instanceof GameStart2ndHalfNotification || notification instanceof GameStartOT2Notification) { //2nd half
            notifyThisEvent = preferences.getBoolean("pref_notifications_events_begin_half_2", true);
        } else if (notification instanceof GameEndNotification) { //end
            notifyThisEvent = preferences.getBoolean("pref_notifications_events_end", true);
        } else {
            notifyThisEvent = true;
        }
        return notifyThisEvent;
    }

    /**
     * Composes both teams into one icon the size of the platform's large notification icon. The
     * away team goes to the top right and the home team to the bottom left.
     */
    protected Bitmap createLargeIcon(Context c, Game g) {
        iconWidth = c.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
        iconHeight = c.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
        timber.log.Timber.d("Total dimensions: w = %s | h = %s", iconWidth, iconHeight);
        Bitmap b = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(b);

        // Only the home team's badge is tested for the placeholder. When it is the placeholder,
        // both teams are drawn as two-colored circles from the colors stored under the team id
        // plus "/A" and "/B".
        if (TeamBadges.getBadgeResourceId(g.getTeamHome(), c, "35dp") == R.drawable.bannerplaceholder) {
            // Placeholder, draw wappen instead

            RectF homeRect = calcRect(iconWidth, iconWidth, iconHeight, false);
            // The source size passed is iconWidth by iconWidth, a square. With a 64x64 icon the
            // ratio is 0.7, so each circle is 44.8 px wide and both extra margins are zero. Home
            // spans (1.92, 17.28) to (46.72, 62.08) and away spans (17.28, 1.92) to (62.08,
            // 46.72), so the two overlap.
            RectF awayRect = calcRect(iconWidth, iconWidth, iconHeight, true);
            // away team
            Wappen.drawHalves(cv,
                    TeamBadges.colors.get(g.getTeamAway().getId() + "/A"), TeamBadges.colors.get(g.getTeamAway().getId() + "/B"),
                    awayRect, false
            );
            // The away team is drawn before the home team, so the home circle covers it where the
            // two overlap.
            Wappen.drawCircleOutline(cv,
                    TeamBadges.colors.get(g.getTeamAway().getId() + "/A"),
                    awayRect
            );

            // home team
            Wappen.drawHalves(cv,
                    TeamBadges.colors.get(g.getTeamHome().getId() + "/A"), TeamBadges.colors.get(g.getTeamHome().getId() + "/B"),
                    homeRect, true
            );
            Wappen.drawCircleOutline(cv,
                    TeamBadges.colors.get(g.getTeamHome().getId() + "/A"),
                    homeRect
            );

        } else {
            // The "35dp" badge bitmaps are decoded and scaled from their full bounds into the
            // computed rectangles.
            Bitmap homeBadge = BitmapFactory.decodeResource(c.getResources(),
                    TeamBadges.getBadgeResourceId(g.getTeamHome(), c, "35dp")
            );
            Bitmap awayBadge = BitmapFactory.decodeResource(c.getResources(),
                            TeamBadges.getBadgeResourceId(g.getTeamAway(), c, "35dp")
            );
            RectF homeRect = calcRectForBitmap(iconWidth, homeBadge, false);
            RectF awayRect = calcRectForBitmap(iconWidth, awayBadge, true);

            Paint p= new Paint();
            p.setAntiAlias(true);
            // Filtering and anti-aliasing smooth the badges when they are scaled down to fit the
            // icon.
            p.setFilterBitmap(true);
            p.setDither(true);
            cv.drawBitmap(awayBadge,
                    new Rect(0, 0, awayBadge.getWidth(), awayBadge.getHeight()),
                    awayRect, p);
            cv.drawBitmap(homeBadge,
                    new Rect(0, 0, homeBadge.getWidth(), homeBadge.getHeight()),
                    homeRect, p);
        }
        return b;

    }

    private RectF calcRectForBitmap(int targetWidth, Bitmap b, boolean alignRight) {
        return calcRect(targetWidth, b.getWidth(), b.getHeight(), alignRight);

    }

    /**
     * Scales a source size to fit within 70 percent of the icon on each axis while keeping its
     * aspect ratio. The shorter side is then shifted inward by a quarter of its leftover space.
     * Example on a 64x64 icon with a 50x100 badge: ratio = min(44.8/50, 44.8/100) = 0.448, giving
     * 22.4 by 44.8. marginLeftRight = ((44.8-22.4)/2)*0.5 = 5.6. The home rectangle is (7.52,
     * 17.28) to (29.92, 62.08).
     */
    private RectF calcRect(int targetWidth, int originalWidth, int originalHeight, boolean alignRight) {
        float margin = (float) (iconWidth * 0.03);
        float maxAllowedWidth = (float) (iconWidth * 0.7);
        float maxAllowedHeight = (float) (iconHeight * 0.7);

        float ratio = Math.min(maxAllowedWidth / originalWidth, maxAllowedHeight / originalHeight);
        float scaledWidth = originalWidth * ratio;
        float scaledHeight = originalHeight * ratio;
        float marginLeftRight = 0;
        float marginTopBottom = 0;
        // Only one of the two extra margins is ever nonzero: the horizontal one for portrait
        // shapes, and the vertical one otherwise, including squares.
        if (scaledWidth < scaledHeight) {
            marginLeftRight = (float) (((maxAllowedWidth - scaledWidth) / 2) * 0.5);
        } else {
            marginTopBottom = (float) (((maxAllowedHeight - scaledHeight) / 2) * 0.5);
        }

        // offsets
        if (alignRight) {
            // Right-aligned rectangles hang from the top-right corner; left-aligned ones sit on
            // the bottom-left corner, each inset by the 3 percent margin.
            return new RectF(iconWidth - margin - marginLeftRight - scaledWidth, margin + marginTopBottom,
                    iconWidth - margin - marginLeftRight, marginTopBottom + (margin + scaledHeight));
        } else {
            return new RectF(margin + marginLeftRight, iconHeight - margin - marginTopBottom - scaledHeight,
                    marginLeftRight + (scaledWidth + margin), iconHeight - margin - marginTopBottom);
        }
    }

    private void applyVibration(Context c, Notification n, android.support.v4.app.NotificationCompat.Builder builder) {
        // Vibrate unless the phone is silenced
        final AudioManager audioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        if (ringerMode != AudioManager.RINGER_MODE_SILENT) {
            // A goal gets three short pulses, a game end gets two long pulses, and every other
            // event gets a single pulse.
            if(n instanceof GoalNotification) {
                builder.setVibrate(goalVibratePattern);
            } else if(n instanceof GameEndNotification) {
                builder.setVibrate(endVibratePattern);
            }else {
                builder.setVibrate(defaultVibratePattern);
            }
        }
    }

    /**
     * Vibration patterns alternate off and on durations in milliseconds, starting with an initial
     * delay of 0; this one is three 150 ms pulses separated by 75 ms pauses.
     */
    private static long[] goalVibratePattern = new long[]{
            0, 150,  75, 150,  75,  150, 75,
    };

    /**
     * Two 350 ms pulses with a 75 ms pause between them.
     */
    private static long[] endVibratePattern = new long[]{
            0, 350,  75, 350 // 2 Vibrations
    };

    /**
     * One 250 ms pulse followed by a 75 ms pause.
     */
    private static long[] defaultVibratePattern = new long[]{
            0, 250,  75 // 1 Vibration
    };


    private boolean isNotificationValid(Notification notification) {
        return true;
    }

    /**
     * Renders the wearable background layout off screen into a bitmap. The layout is inflated into
     * a detached RelativeLayout and measured with UNSPECIFIED specs so it takes its content's
     * natural size. It is then laid out at that size and drawn onto an ARGB_8888 canvas.
     */
    public Bitmap renderWearBitmap(Context c, Game g) {
        LayoutInflater layoutInflater
                = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout v = new RelativeLayout(c);
        layoutInflater.inflate(R.layout.notification_wear_background, v, true);

        v.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));

        // A detached view has no size until it is measured and laid out. If the layout measures to
        // zero width or height, Bitmap.createBitmap throws IllegalArgumentException.
        v.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

        Bitmap b = Bitmap.createBitmap(
                v.getMeasuredWidth(),
                v.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        v.draw(canvas);
        return b;
    }
}
