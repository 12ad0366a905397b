/*
 * Each instance is bound to one badge. A tap passes that badge's description, then its name, to
 * the owning fragment's showBadgeMessage.
 */
package activity.user;

import android.view.View;

import lib.api.model.Badge;

class BadgeClickListener2 implements View.OnClickListener {
    final BadgeAwardListFragment.BadgeRowAdapter owner;

    private final Badge badge;

    BadgeClickListener2(BadgeAwardListFragment.BadgeRowAdapter owner, Badge badge) {
        this.owner = owner;
        this.badge = badge;
    }

    @Override
    public void onClick(View v) {
        owner.fragment.showBadgeMessage(badge.getBadgeDescription(), badge.getBadgeName());
    }
}
