package de.cyritor.android.mission.bundesliga.widget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import de.cyritor.android.mission.bundesliga.BundesligaApplication;
import de.cyritor.android.mission.bundesliga.MainActivity;
import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.missionx.android.base.InitializationLoader;

import timber.log.Timber;

/**
 * Base {@link AppWidgetProvider} for the list widgets of the app.
 */
@TargetApi(11)
public abstract class WidgetProviderBase extends AppWidgetProvider {

    private final String tag = getClass().getSimpleName();
    /**
     * Non-null once this instance has started initialization, so repeated broadcasts start at most
     * one loader per instance.
     */
    private InitializationLoader loader;

    @Override
    public void onReceive(Context context, Intent intent) {
        // super dispatches the standard widget broadcasts to onUpdate and the other callbacks
        // before initialization is started below.
        super.onReceive(context, intent);
        String action = intent.getAction();
        BundesligaApplication app = (BundesligaApplication) context.getApplicationContext();
        if (!app.getInitializationManager().isInitialized(context) && loader == null) {
            loader = new InitializationLoader(app) {
            };
            loader.startLoading();
        }

        Timber.d("onReceive %s", action);

        // The settings update action refreshes every instance of this provider class.
        if (context.getString(R.string.setting_update_action).equals(action)) {
            updateAllWidgets(context);
        }

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Timber.d("onUpdate %s", (Object) appWidgetIds);

        final int N = appWidgetIds.length;

        // Perform this loop procedure for each App Widget that belongs to this provider
        for (int i = 0; i < N; i++) {
            updateWidget(context, appWidgetIds[i]);
        }

    }

    @TargetApi(16)
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int id, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, id, newOptions);

        // A resize changes the min width that GameListViewsFactory uses to pick its row layout, so
        // the widget is rebuilt and its list reloaded.
        updateWidget(context, id);
    }

    /**
     * Updates all widgets at once.
     */
    private void updateAllWidgets(Context context) {
        AppWidgetManager am = AppWidgetManager.getInstance(context);
        // Only widgets of the concrete subclass are included, so game and table widgets refresh
        // separately.
        int[] appWidgetIds = am.getAppWidgetIds(new ComponentName(context, this.getClass()));
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetId);
        }
    }

    private void updateWidget(Context context, int appWidgetId) {
        // Specify the service to provide data for the collection widget.  Note that we need to
        // embed the appWidgetId via the data otherwise it will be ignored.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        final Intent intent = new Intent(context, getServiceClass())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // When intents are compared, the extras are ignored, so we need to embed the extras
        // into the data so that the extras will not be ignored.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

        // This runs after the data URI is set, so extras a subclass adds here are not part of the
        // URI and do not make the intent distinct.
        configureIntent(context, intent);

        final RemoteViews rv = new RemoteViews(context.getPackageName(), getLayoutId());
        rv.setRemoteAdapter(R.id.widget_list, intent);

        // Subclasses set the title and the list's item click template on the same views.
        populateViews(rv, context);

        Intent mainIntent = new Intent(context, MainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from outside any
        // activity task.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.widget_table, pendingIntent);
        rv.setOnClickPendingIntent(R.id.widget_logo, PendingIntent.getActivity(context, 0,
                mainIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        // Tell the AppWidgetManager to perform an update on the current app widget
        appWidgetManager.updateAppWidget(appWidgetId, rv);

        final ComponentName targetWidget = new ComponentName(context, this.getClass());
        // updateAppWidget alone does not refetch list rows. This call makes the factory run
        // onDataSetChanged, so games or table are loaded again.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_list);
    }


    protected abstract int getLayoutId();

    protected abstract void configureIntent(Context context, Intent intent);

    protected abstract void populateViews(RemoteViews views, Context context);

    protected abstract Class<? extends RemoteViewsService> getServiceClass();


}
