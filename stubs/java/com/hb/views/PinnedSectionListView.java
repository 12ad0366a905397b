package com.hb.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app names PinnedSectionListView under this package; the served AAR
 * (de.halfbit:pinned-section-listview 1.0.0) holds it as de.halfbit.pinnedsection. This is the
 * real list view under the app's name, and its adapter interface is the real one.
 */
public class PinnedSectionListView extends de.halfbit.pinnedsection.PinnedSectionListView {
	public interface PinnedSectionListAdapter extends de.halfbit.pinnedsection.PinnedSectionListView.PinnedSectionListAdapter {
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
