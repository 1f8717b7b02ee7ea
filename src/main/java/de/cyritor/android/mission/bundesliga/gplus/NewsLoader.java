/*
 * Background loader that fetches up to ten recent public activities for a team's profile and
 * returns only those with an image attachment. It sends an analytics event, maps the team id to a
 * profile id, builds the request URL from a string resource, runs the call synchronously on the
 * app's shared HTTP client and parses the body with Gson. Any failure, including a non-200 status,
 * is printed and turns into a null result.
 */
package de.cyritor.android.mission.bundesliga.gplus;

import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.cyritor.android.mission.bundesliga.BundesligaApplication;
import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.android.mission.bundesliga.util.TeamProfileIds;
import de.cyritor.missionx.android.base.BaseApplication;
import de.cyritor.missionx.android.base.BaseLoader;

import java.net.URL;
import java.util.List;

public class NewsLoader extends BaseLoader<List<GooglePlusAPIResponse.GooglePlusPost>> {


    private static final String API_KEY = "YOUR_API_KEY";
    private String teamId;

    public NewsLoader(BaseApplication application, String teamId) {
        super(application);
        this.teamId = teamId;
    }

    @Override
    protected void setupMonitoring() {

    }

    @Override
    protected void teardownMonitoring() {

    }

    @Override
    public List<GooglePlusAPIResponse.GooglePlusPost> loadInBackground() {
        try {
            BundesligaApplication.fromContext(getContext())
                    .getTracker()
                    .send(new HitBuilders.EventBuilder().setCategory("News").setAction("Load").setLabel("#" + teamId).build());

            String teamPlusId = TeamProfileIds.getProfileId(teamId);


            URL url = new URL(getContext().getString(R.string.setting_news_api_url) + "/plus/v1/people/" + teamPlusId + "/activities/public?maxResults=10&key=" + API_KEY);

            OkHttpClient client = BundesligaApplication.getAppComponent(getContext()).getHttpClient();
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();

            if (response.code() == 200) {
                Gson gson = new Gson();
                GooglePlusAPIResponse apiResponse = gson.fromJson(response.body().string(), GooglePlusAPIResponse.class);

                // Filter posts without picture!
                apiResponse.items = GooglePlusFilter.filterPosts(apiResponse);
                // filterPosts always builds a new list, so a successful load returns a possibly
                // empty list, never null.
                return apiResponse.items;
            } else {
                // The body is closed before throwing so the connection is released; the exception
                // is caught below, so callers only ever see null.
                response.body().close();
                throw new RuntimeException("Unexpected HTTP response: " + response.code() + " " + response.message());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }
}
