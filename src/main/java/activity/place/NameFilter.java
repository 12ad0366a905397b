/*
 * Picker filter that keeps Facebook users whose name contains the current search text, ignoring
 * case.
 */
package activity.place;

import android.text.Editable;
import android.text.TextWatcher;

import com.facebook.model.GraphUser;
import com.facebook.widget.PickerFragment;

import java.util.Locale;

class NameFilter implements PickerFragment.GraphObjectFilter
{
  final TextWatcher watcher;
  private final Editable query;

  NameFilter(TextWatcher searchTextWatcher, Editable editable)
  {
    this.watcher = searchTextWatcher;
    this.query = editable;
  }

  @Override
  public boolean includeItem(Object item)
  {
    return matchesName((GraphUser)item);
  }

  public boolean matchesName(GraphUser user) {
    // Both sides use Locale.ENGLISH so matching does not vary with the device locale; the Editable
    // is read on each call, and an empty query matches every user.
    return user.getName().toLowerCase(Locale.ENGLISH).contains(this.query.toString().toLowerCase(Locale.ENGLISH));
  }
}
