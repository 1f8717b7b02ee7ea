package de.cyritor.android.mission.tournament.group;

import de.cyritor.android.mission.bundesliga.fragments.BaseTableFragment;
import de.cyritor.missionx.basemodel.Table;
import de.cyritor.missionx.basemodel.TableRow;

public class GroupTableFragment extends BaseTableFragment {

    // set from the "groupId" fragment argument
    String groupId;

    @Override
    protected void injectArguments() {
        com.c.a.b_2.a(this);
    }

    @Override
    protected int getTitleResource() {
        return 0;
    }

    @Override
    public String getDataPath() {
        return String.format("group/%s/table", groupId);
    }

    @Override
    public void updateTable(Table table) {
        rows.clear();
        for (TableRow row : table.getRows())
            rows.add(row);
    }

    @Override
    public void onTableUpdated() {

    }

}
