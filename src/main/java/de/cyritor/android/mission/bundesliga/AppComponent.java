/*
 * Declares a singleton-scoped component interface. Its two inject methods fill the dependencies of
 * the main activity and of the base initialization loader. Its getters hand out the shared sync
 * logic, HTTP client, event bus, drawer fragment, video ad loader, REST adapter and color mapper.
 */
package de.cyritor.android.mission.bundesliga;

import com.squareup.okhttp.OkHttpClient;

import de.cyritor.android.mission.bundesliga.ads.VideoAdLoader;
import de.cyritor.android.mission.bundesliga.util.IntMapper;
import de.cyritor.android.mission.bundesliga.fragments.DrawerFragment;
import de.cyritor.missionx.android.base.InitializationLoader;
import de.cyritor.missionx.android.base.sync.SyncLogic;

import javax.inject.Singleton;

import retrofit.RestAdapter;

@Singleton
public interface AppComponent {

    void injectMainActivity(MainActivity activity);

    void injectBase(InitializationLoader initializationLoader);

    SyncLogic getSyncLogic();

    OkHttpClient getHttpClient();

    com.squareup.otto.Bus getBus();

    DrawerFragment getDrawerFragment();

    VideoAdLoader getVideoAdLoader();

    RestAdapter getRestAdapter();

    IntMapper getColorMapper();
}
