/*
 * Opens the detail screen for the place at this row's position in the shared result list, locking
 * that list while reading. A position that is no longer there, as after a newer search shrinks the
 * list, is swallowed and no detail opens.
 */
package activity.search;

import activity.BaseClickAction;

import android.view.View;

class ResultItemAction extends BaseClickAction
{
    final SearchPopupFragment.PlaceAdapter owner;
    private final int position;
    
    ResultItemAction(final SearchPopupFragment.PlaceAdapter owner, final int position) {
        super();
        this.owner = owner;
        this.position = position;
    }
    
    @Override
    public void onViewClick(final View view) {
        synchronized (SearchPopupFragment.places) {
            try {
                this.owner.outer.openPlaceDetail(this.owner.mContext, SearchPopupFragment.places.get(this.position));
            }
            catch (IndexOutOfBoundsException ex) {}
            catch (Exception ex2) {}
        }
    }
}
