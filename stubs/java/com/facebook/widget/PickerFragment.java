package com.facebook.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.FacebookException;
import com.facebook.model.GraphObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the Facebook SDK 3.x picker (a sign-in service, not rebuilt): a Done button
 * over a list of Graph objects, where a tap selects or unselects one. Subclasses load the items.
 */
public abstract class PickerFragment<T extends GraphObject> extends Fragment {
	public interface OnErrorListener {
		void onError(PickerFragment<?> fragment, FacebookException error);
	}

	public interface OnDoneButtonClickedListener {
		void onDoneButtonClicked(PickerFragment<?> fragment);
	}

	public interface OnSelectionChangedListener {
		void onSelectionChanged(PickerFragment<?> fragment);
	}

	/**
	 * No filter can be set in this stub, so includeItem is never called; the SDK's setFilter uses
	 * it to leave rejected items out of the list.
	 */
	public interface GraphObjectFilter<T> {
		boolean includeItem(T graphObject);
	}

	final List<T> items = new ArrayList<T>();
	final List<T> selection = new ArrayList<T>();
	OnErrorListener onErrorListener;
	private OnDoneButtonClickedListener onDoneButtonClickedListener;
	private OnSelectionChangedListener onSelectionChangedListener;
	private ListView listView;

	public void setOnErrorListener(OnErrorListener listener) {
		onErrorListener = listener;
	}

	public void setOnDoneButtonClickedListener(OnDoneButtonClickedListener listener) {
		onDoneButtonClickedListener = listener;
	}

	public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
		onSelectionChangedListener = listener;
	}

	public List<T> getSelection() {
		return new ArrayList<T>(selection);
	}

	/** Loads the items; forceReload also drops those already loaded. */
	public abstract void loadData(boolean forceReload);

	/** The text shown for an item. */
	abstract String titleOf(T item);

	/**
	 * This stub builds a bare Done button over a plain list, while the SDK's picker inflates its
	 * own layout with a title bar.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		Button done = new Button(getActivity());
		done.setText(android.R.string.ok);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onDoneButtonClickedListener != null)
					onDoneButtonClickedListener.onDoneButtonClicked(PickerFragment.this);
			}
		});
		listView = new ListView(getActivity());
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				T item = items.get(position);
				if (!selection.remove(item))
					selection.add(item);
				if (onSelectionChangedListener != null)
					onSelectionChangedListener.onSelectionChanged(PickerFragment.this);
			}
		});
		root.addView(done);
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		showItems();
		return root;
	}

	/** Puts the loaded items and the selection on screen, once the view exists. */
	void showItems() {
		if (listView == null)
			return;
		List<String> titles = new ArrayList<String>();
		for (T item : items)
			titles.add(titleOf(item));
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_multiple_choice, titles));
		for (int i = 0; i < items.size(); i++)
			listView.setItemChecked(i, selection.contains(items.get(i)));
	}
}
