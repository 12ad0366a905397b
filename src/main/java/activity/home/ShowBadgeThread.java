/*
 * Thread that passes the item's badge description and name to HomeFragment.showBadgeDialog. An
 * item without a badge throws, and that exception is silently dropped.
 */
package activity.home;

import lib.api.model.FeedItem;

class ShowBadgeThread extends Thread {
    final BadgeClickListener listener;
    private final FeedItem item;

    ShowBadgeThread(BadgeClickListener listener, FeedItem item) {
        super();
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void run() {
        try {
            this.listener.owner.homeFragment.showBadgeDialog(this.item.getBadge().getBadgeDescription(), this.item.getBadge().getBadgeName());
        } catch (Exception e) {
        }
    }
}
