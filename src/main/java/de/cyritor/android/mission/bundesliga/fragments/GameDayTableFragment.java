package de.cyritor.android.mission.bundesliga.fragments;

import android.os.Bundle;

import de.cyritor.missionx.android.base.loader.FragmentDataLoader;
import de.cyritor.missionx.basemodel.Table;
import de.cyritor.missionx.basemodel.TableRow;

public class GameDayTableFragment extends BaseTableFragment {
	int gameDayNumber;

    boolean fetchLatest = false;
    boolean latestRequested = false;

	@Override
	protected void initData() {
		GameDayTableFragmentBuilder.restoreArgs(this);
	}

    @Override
    public android.support.v4.content.Loader<Table> onCreateLoader(int id, Bundle args) {
        return new FragmentDataLoader<Table>(application, getDataSource(), createTypeToken());
    }

	@Override
	public String getDataSource() {
        String url;
        // fetchLatest is one-shot. It is cleared on read, so only the reload after an empty table
        // asks for the latest one; latestRequested remembers which of the two this load asked for.
        latestRequested = fetchLatest;
        if(fetchLatest) {
            fetchLatest = false;
            url = "gameday/latest/table";
        } else {
            url = String.format("gameday/%d/table", gameDayNumber);
        }
		return url;
	}

    @Override
    protected int getLoaderId() {
        return 3;
    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void onLoadSuccess(Table model) {
        // fetchLatest must be set before restartLoader(...) so that the next getDataSource call returns the
        // latest path. An empty latest table is not asked for again.
        if(model.getRows().size()==0) {
            if(latestRequested) {
                return;
            }
            // no table for this game day yet, reload with the latest one
            fetchLatest = true;
            getLoaderManager().restartLoader(getLoaderId(),null,this);
        } else {
            // New rows replace the previous contents instead of being appended.
            adapter.clear();
            for(TableRow row : model.getRows()) {
                adapter.add(row);
            }
        }
    }
}
