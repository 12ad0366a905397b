/*
 * Runs on the UI thread after LoadDataRunnable. It turns the badge response into the fragment's
 * badges and, when an argument and an awards response both exist, deactivates each badge missing
 * from the awards. It then sorts the badges by row and column, groups them into badgeRows with one
 * list per row, and installs a new BadgeRowAdapter on badgeList. Loading is switched off whether
 * parsing succeeds or throws.
 */
package activity.user;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.api.model.Badge;
import lib.api.model.BadgeAwardList;
import lib.api.model.BadgeList;
import lib.util.ApiResponse;

import org.json.JSONObject;

class ParseResultRunnable implements Runnable {
    private final ApiResponse first;
    private final ApiResponse second;

    final LoadDataRunnable loader;

    ParseResultRunnable(LoadDataRunnable loader, ApiResponse first, ApiResponse second) {
        this.loader = loader;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        try {
            JSONObject object = new JSONObject((String) first.getEntity());
            BadgeList blist = new BadgeList(object);
            loader.owner.badges = blist.getBadges();

            if (loader.owner.argument != null) {
                if (second != null) {
                    String aresp = (String) second.getEntity();

                    JSONObject uobject = new JSONObject(aresp);
                    BadgeAwardList aList = new BadgeAwardList(uobject);
                    List<Badge> awarded = aList.getBadges();

                    for (int i = 0; i < loader.owner.badges.size(); i++) {
                        Badge c = loader.owner.badges.get(i);
                        // contains relies on Badge.equals to match a badge list entry with an
                        // award entry.
                        if (!awarded.contains(c)) {
                            c.setActivated(false);
                        }
                    }
                }
            }

            RowColumnComparator fcomparator = new RowColumnComparator(this);

            // badgeRows is rebuilt on each run. An empty badge list leaves it empty.
            loader.owner.badgeRows = new ArrayList<List<Badge>>();
            List<Badge> t = new ArrayList<Badge>();
            // The sort must come first, because grouping starts a new list only when the row value
            // changes. Unsorted rows would be split into several groups.
            Collections.sort(loader.owner.badges, fcomparator);
            // cl starts at 0, so row-0 badges join the first group. If the lowest row is above 0,
            // an empty list is added before the first real group.
            int cl = 0;
            for (int i = 0; i < loader.owner.badges.size(); i++) {
                // For example, rows 0, 0, 1 give t=[a,b]; then row 1 pushes [a,b] and starts
                // t=[c]. The result is [[a,b],[c]].
                if (loader.owner.badges.get(i).getRow() == cl) {
                    t.add(loader.owner.badges.get(i));
                } else {
                    Badge c = loader.owner.badges.get(i);
                    cl = c.getRow();
                    loader.owner.badgeRows.add(t);
                    t = new ArrayList<Badge>();
                    t.add(c);
                }

                // The else branch only pushes the previous group, so the last group is added here
                // after the final badge.
                if (i == loader.owner.badges.size() - 1) {
                    loader.owner.badgeRows.add(t);
                    t = null;
                }
            }

            loader.owner.badgeList.setAdapter(loader.owner.new BadgeRowAdapter(loader.owner.getActivity()));
            // Any exception skips this; the catch below then ends loading instead.
            loader.owner.setLoading(false);
        } catch (Exception je) {
            loader.owner.setLoading(false);
        }
    }
}
