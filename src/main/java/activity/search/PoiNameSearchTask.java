package activity.search;

import activity.home.HomeFragment;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lib.api.model.Category;

/**
 * Matches the search text against category names and fills the category grid reached through
 * owner.watcher.fragment.
 */
class PoiNameSearchTask implements Runnable {
    final KeywordSearchThread owner;
    private final String query;

    PoiNameSearchTask(final KeywordSearchThread os, final String s) {
        this.owner = os;
        this.query = s;
    }

    @Override
    public void run() {
        final List<Category> categories = HomeFragment.getCategories();
        List<Category> list = new ArrayList<Category>();
        if (categories != null) {
            final char[] charArray;
            final int length = (charArray = this.query.toCharArray()).length;
            int i = 0;
            // Scans the query up to its first character outside Basic Latin. A query of only ASCII
            // characters, e.g. "cafe", hides the category panel and matches nothing.
            while (i < length) {
                final char c = charArray[i];
                // category names are only matched once the query holds a non-latin character
                if (Character.UnicodeBlock.of(c) != Character.UnicodeBlock.BASIC_LATIN) {
                    for (final Category category : categories) {
                        // The whole query must be a substring of the Chinese name or the default
                        // name. Null categories and null names are skipped.
                        if (category != null && ((category.getNameZhTw() != null && category.getNameZhTw().contains(this.query)) || (category.getName() != null && category.getName().contains(this.query)))) {
                            list.add(category);
                        }
                    }
                    if (list.size() > 0) {
                        // The scan stops at the first non-Latin character either way. With no
                        // match the panel keeps its previous visibility.
                        this.owner.watcher.fragment.categoryLayout.setVisibility(View.VISIBLE);
                        this.owner.watcher.fragment.categoryGrid.setAdapter(this.owner.watcher.fragment.new CategoryAdapter(this.owner.watcher.fragment.getActivity(), list));
                        break;
                    }
                    break;
                }
                else {
                    this.owner.watcher.fragment.categoryLayout.setVisibility(View.GONE);
                    list = new ArrayList<Category>();
                    ++i;
                }
            }
        }
    }
}
