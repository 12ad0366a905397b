/*
 * Copies the slider's two thumb values into the price texts, so 200 and 1500 become "200" and
 * "1500", which saveFilters later stores.
 */
package activity.search;

import ui.seekbar.RangeSeekBar;

class PriceRangeChangeListener implements RangeSeekBar.RangeChangeListener<Integer> {
    final FilterPoisFragment owner;

    PriceRangeChangeListener(final FilterPoisFragment galleryFragment) {
        this.owner = galleryFragment;
    }

    @Override
    public void onRangeChanged(final RangeSeekBar<?> rangeSeekBar, final Integer n, final Integer n2) {
        this.owner.minPriceText.setText(n.toString());
        this.owner.maxPriceText.setText(n2.toString());
    }
}
