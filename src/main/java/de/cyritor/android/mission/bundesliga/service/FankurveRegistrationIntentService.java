/*
 * Intent service that registers or unregisters this device for a game's Fankurve on its worker
 * thread and reports progress on the app's event bus. startRegistration and startDeregistration
 * encode the mode (1 or 2) and game id as extras; onHandleIntent builds a FankurveRequest from the
 * device's GCM registration id and calls the matching Retrofit endpoint. Registration posts
 * CONNECTING first, then CONNECTED or ERROR; deregistration posts DEREGISTRATED or
 * ERROR_DEREGISTRATION. Only HTTP status 201 counts as success.
 */
package de.cyritor.android.mission.bundesliga.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import de.cyritor.android.mission.bundesliga.BundesligaApplication;
import de.cyritor.missionx.android.base.gcm.GcmRegistration;
import de.cyritor.missionx.basemodel.FankurveRequest;

import timber.log.Timber;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;

public class FankurveRegistrationIntentService extends IntentService {


    /**
     * Methods return Response directly, so each call runs synchronously on the service's worker
     * thread and exposes the status code checked below.
     */
    public interface FankurveAPI {
        @POST("/fankurve/game/register")
        Response register(@Body FankurveRequest request);

        @POST("/fankurve/game/delete")
        Response removeRegistration(@Body FankurveRequest request);
    }


    public FankurveRegistrationIntentService() {
        super("FankurveRegistrationIntentService");
    }

    public static void startRegistration(Context context, String gameId) {
        context.startService(new Intent(context, FankurveRegistrationIntentService.class).putExtra("MODE", 1).putExtra("GAME", gameId));
    }


    public static void startDeregistration(Context context, String gameId) {
        context.startService(new Intent(context, FankurveRegistrationIntentService.class).putExtra("MODE", 2).putExtra("GAME", gameId));
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing MODE extra reads as -1, which, like any value other than 2, falls into the
        // registration branch.
        int mode = intent.getIntExtra("MODE", -1);
        String gameId = intent.getStringExtra("GAME");


        BundesligaApplication application = BundesligaApplication.fromContext(getApplicationContext());
        // A fresh API proxy is created from the shared RestAdapter for every handled intent.
        FankurveAPI api = BundesligaApplication.getAppComponent(getApplicationContext()).getRestAdapter().create(FankurveAPI.class);

        // Mode 2 (startDeregistration) takes the removal path. Every outcome, including an
        // exception, posts exactly one final status.
        if (mode == 2) {
            try {
                Timber.d("Removing registration for %s", gameId);
                FankurveRequest request = new FankurveRequest();
                request.deviceId = GcmRegistration.getRegistrationId(getApplicationContext());
                request.gameId = gameId;

                Response response = api.removeRegistration(request);
                Timber.d("Deregistration RC: %s", response.getStatus());
                if (response.getStatus() == 201) {
                    postStatus(new GameStatus2(gameId, "DEREGISTRATED"));

                } else {
                    postStatus(new GameStatus2(gameId, "ERROR_DEREGISTRATION"));
                }

            } catch (Exception e) {
                postStatus(new GameStatus2(gameId, "ERROR_DEREGISTRATION"));
            }


        } else {


            try {
                Timber.d("Trying to register for Fankurve %s", gameId);
                // Posted before the blocking register call, so subscribers see CONNECTING before
                // the final status arrives.
                postStatus(new GameStatus2(gameId, "CONNECTING"));
                FankurveRequest request = new FankurveRequest();
                request.deviceId = GcmRegistration.getRegistrationId(application.getApplicationContext());
                request.gameId = gameId;

                Response response = api.register(request);
                Timber.d("Registration RC: %s", response.getStatus());
                if (response.getStatus() == 201) {
                    postStatus(new GameStatus2(gameId, "CONNECTED"));

                } else {

                    postStatus(new GameStatus2(gameId, "ERROR"));
                }
            } catch (Exception e) {
                postStatus(new GameStatus2(gameId, "ERROR"));
            }


        }
    }


    /**
     * Posts on the app-wide bus from the worker thread; each event carries the game id so a
     * subscriber can match the status to its game.
     */
    private void postStatus(GameStatus2 status) {
        BundesligaApplication.getAppComponent(getApplicationContext()).getBus().post(status);

    }


    public static class GameStatus2 {
        public String gameId;
        public String status;

        public GameStatus2(String gameId, String status) {
            this.gameId = gameId;
            this.status = status;
        }
    }
}
