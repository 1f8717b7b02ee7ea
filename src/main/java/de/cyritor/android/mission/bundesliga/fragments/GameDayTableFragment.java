package de.cyritor.android.mission.bundesliga.fragments;

import android.os.Bundle;

import de.cyritor.missionx.android.base.loader.JsonLoader;
import de.cyritor.missionx.basemodel.Table;
import de.cyritor.missionx.basemodel.TableRow;

public class GameDayTableFragment extends BaseTableFragment {
	int gameDayNumber;

    boolean fetchLatest = false;

	@Override
	protected void inject() {
		com.c.a.b_2.a(this);
	}

    @Override
    public android.support.v4.b.i<Table> a(int id, Bundle args) {
        android.support.v4.b.i<Table> loader = new JsonLoader<Table>(context, this, createLoader()) {
        };
        return loader;
    }

	@Override
	public String getUrlPath() {
        String url;
        // fetchLatest is one-shot. It is cleared on read, so only the reload after an empty table
        // asks for the latest one.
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
    public void onLoadFailed() {

    }

    @Override
    public void onDataLoaded(Table model) {
        // fetchLatest must be set before q().b(...) so that the next getUrlPath call returns the
        // latest path.
        if(model.getRows().size()==0) {
            // no table for this game day yet, reload with the latest one
            fetchLatest = true;
            q().b(getLoaderId(),null,this);
        } else {
            // New rows replace the previous contents instead of being appended.
            adapter.clear();
            for(TableRow row : model.getRows()) {
                adapter.add(row);
            }
        }
    }
}
