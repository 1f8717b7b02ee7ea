/*
 * Shows one group's standings: argument injection sets groupId, which forms the "group/<id>/table"
 * source the base loader fetches, and each successful load replaces the adapter's rows while a
 * failed load changes nothing.
 */
package de.cyritor.android.mission.tournament.group;

import de.cyritor.android.mission.bundesliga.fragments.BaseTableFragment;
import de.cyritor.missionx.basemodel.Table;
import de.cyritor.missionx.basemodel.TableRow;

public class GroupTableFragment extends BaseTableFragment {

    // set from the "groupId" fragment argument
    String groupId;

    @Override
    protected void initData() {
        GroupTableFragmentArgs.injectArguments(this);
    }

    @Override
    protected int getLoaderId() {
        return 0;
    }

    @Override
    public String getDataSource() {
        // For example, groupId "A" gives "group/A/table", and a null groupId gives
        // "group/null/table".
        return String.format("group/%s/table", groupId);
    }

    @Override
    public void onLoadSuccess(Table table) {
        // Clearing first keeps rows from an earlier load from piling up when the table is
        // reloaded.
        adapter.clear();
        for (TableRow row : table.getRows())
            adapter.add(row);
    }

    @Override
    public void onLoadError() {

    }

}
