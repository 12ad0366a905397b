/*
 * Runs on its own thread and passes the item's badge description and name to the fragment's
 * showBadgeInfo.
 */
package activity.place;

import lib.api.model.FeedItem;

class BadgeDescriptionThread extends Thread {
    final BadgeClickListener listener;
    private final FeedItem item;

    BadgeDescriptionThread(BadgeClickListener badgeClickListener, FeedItem item) {
        super();
        this.listener = badgeClickListener;
        this.item = item;
    }

    @Override
    public void run() {
        // Any exception, including one from an item with no badge, is caught and nothing is shown.
        try {
            listener.holder.fragment.showBadgeInfo(item.getBadge()
                    .getBadgeDescription(), item.getBadge()
                    .getBadgeName());
        } catch (Exception e) {
        }
    }
}
