/*
 * Click handler that passes its string array to NewMainActivity's showImageGrid; the array is held
 * by reference and not copied here.
 */
package activity.place;

import activity.NewMainActivity;
import activity.BaseClickAction;

import android.view.View;

class ShowOptionsClickListener extends BaseClickAction {
    final NewsFeedListFragment.FeedAdapter holder;
    private final String[] options;

    ShowOptionsClickListener(NewsFeedListFragment.FeedAdapter holder, String[] options) {
        super();
        this.holder = holder;
        this.options = options;
    }

    @Override
    public void onClicked(View v) {
        NewMainActivity mainActivity = (NewMainActivity) holder.fragment.getActivity();
        mainActivity.showImageGrid(options);
    }

}
