/*
 * Routes a tap on a category row by its position and by the listener's mode. With mode null it
 * opens places or a sub category. With "Filter" it stores the category in PoiFilterPrefs and shows
 * the filtered places. With "addPlace" it either opens the add-place form for a category that has
 * children, or records categoryId and shows the confirm dialog. Positions 0 and 2 react only in
 * addPlace mode, and position 1 skips the children check except in addPlace mode. Every navigation
 * goes through a cast to NewMainActivity, so the fragment must be attached to that activity.
 */
package activity.placelist;

import activity.NewMainActivity;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;

import com.taiwanyo.places.android.newversion.R;

import lib.util.PoiFilterPrefs;

class PlaceListItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryPlaceFragment fragment;

    /**
     * Compared with equals against "Filter" and "addPlace"; any other non-null value makes every
     * branch below do nothing.
     */
    private final String mode; // mode - when click on Filter or AddPlace icon, mode would be "Filter" or "addPlace" otherwise - null
    
    // Pass the instance of the parent class
    PlaceListItemClickListener(final CategoryPlaceFragment frag, final String mode) {
        this.fragment = frag;
        this.mode =mode;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {

        // Switches on the row position, not on the category id; all branches read the category
        // through adapter.getItem(position).
        switch (position) {
        case 0:
            // The null check comes first so equals is never called on null.
            if (mode != null && mode.equals("addPlace")){
                try {
                    // hasChildren may throw NameNotFoundException, which is printed and then
                    // ignored, so the tap does nothing.
                    if (fragment.categoryRepository.hasChildren(fragment.adapter.getItem(position)
                            .getId())) {
                        ((NewMainActivity) fragment.getActivity()).showAddPlaceForm(fragment.adapter.getItem(position)
                                .getId(), fragment.intent);
                    } else {
                        if (fragment.getActivity() != null) {
                            // categoryId is set before showConfirmDialog, so it names the chosen
                            // leaf when the dialog is answered; NewPlaceSubmitThread reads it for
                            // the request.
                            fragment.categoryId = fragment.adapter.getItem(position).getId();
                            fragment.setupList(fragment.source);
                            fragment.showConfirmDialog();
                        }
                    }
                } catch (final PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            }
            // Outside addPlace mode, a tap on row 0 does nothing.
            break;
            
        // Row 2 behaves exactly like row 0: it acts only in addPlace mode.
        case 2:
            if (mode != null && mode.equals("addPlace")){
                try {
                    if (fragment.categoryRepository.hasChildren(fragment.adapter.getItem(position)
                            .getId())) {
                        ((NewMainActivity) fragment.getActivity()).showAddPlaceForm(fragment.adapter.getItem(position)
                                .getId(), fragment.intent);
                    } else {
                        if (fragment.getActivity() != null) {
                            fragment.categoryId = fragment.adapter.getItem(position).getId();
                            fragment.setupList(fragment.source);
                            fragment.showConfirmDialog();
                        }
                    }
                } catch (final PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            }
            break;
            
            
        // The order of case labels does not matter in a switch; row 1 is handled here.
        case 1:
            if (mode != null) {
                if (mode.equals("Filter")){
                    // The id is stored as a string, and categoryId is updated before refreshList
                    // and setupList run.
                    PoiFilterPrefs.setCategory(fragment.getActivity(),
                            String.valueOf(fragment.adapter.getItem(position).getId()));
                    fragment.categoryId = fragment.adapter.getItem(position).getId();
                    fragment.refreshList();
                    fragment.setupList(fragment.source);

                    ((NewMainActivity) fragment.getActivity()).showCategoryPlaces();
                }else if (mode.equals("addPlace")){
                    try {
                        if (fragment.categoryRepository.hasChildren(fragment.adapter.getItem(position)
                                .getId())) {
                            ((NewMainActivity) fragment.getActivity()).showAddPlaceForm(fragment.adapter.getItem(position)
                                    .getId(), fragment.intent);
                        } else {
                            if (fragment.getActivity() != null) {
                                fragment.categoryId = fragment.adapter.getItem(position).getId();
                                fragment.setupList(fragment.source);
                                fragment.showConfirmDialog();
                            }
                        }
                    } catch (final PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }else {
                // With mode null, row 1 opens the places of this category directly, without
                // checking for children.
                fragment.setupList(fragment.source);
                fragment.categoryId = fragment.adapter.getItem(position).getId();
                // Trigger an event to NewMainActivity to open the list of places sorted by distance
                PoiFilterPrefs.setSort(fragment.getActivity(), R.id.sortDistance);
                ((NewMainActivity) fragment.getActivity()).showPlaceCategory(fragment.adapter.getItem(position)
                        .getId());
            }
            break;
        default:
            // Covers positions 3 and above.
            try {
                // check if the category has another level.
                if (fragment.categoryRepository.hasChildren(fragment.adapter.getItem(position).getId())) {
                    // A category that has children is opened one level down, in the view that
                    // matches the mode.
                    if (mode != null){
                        
                        if (mode.equals("Filter")){
                            ((NewMainActivity) fragment.getActivity()).showFilteredCategory(fragment.adapter.getItem(position)
                                    .getId());
                        }else if (mode.equals("addPlace")){
                            ((NewMainActivity) fragment.getActivity()).showAddPlaceForm(fragment.adapter.getItem(position)
                                    .getId(), fragment.intent);
                        }
                    }
                    // Trigger an event to NewMainActivity to open the sub category
                    else {
                        ((NewMainActivity) fragment.getActivity()).showBrowseCategory(fragment.adapter.getItem(position)
                                .getId());
                    }
                } else {
                    // A leaf category is acted on only while the fragment is attached.
                    if (fragment.getActivity() != null) {
                        if (mode != null){
                            
                            if (mode.equals("Filter")){
                                PoiFilterPrefs.setCategory(fragment.getActivity(), String.valueOf(fragment.adapter
                                        .getItem(position).getId()));
                                fragment.categoryId = fragment.adapter.getItem(position).getId();
                                fragment.setupList(fragment.source);
                                
                                ((NewMainActivity) fragment.getActivity()).showCategoryPlaces();
                            }else if (mode.equals("addPlace")){
                                // Same leaf handling as rows 0 and 2 in addPlace mode.
                                fragment.categoryId = fragment.adapter.getItem(position).getId();
                                fragment.setupList(fragment.source);
                                fragment.showConfirmDialog();
                            }
                        }else {
                            fragment.setupList(fragment.source);
                            fragment.categoryId = fragment.adapter.getItem(position).getId();
                            // Trigger an event to NewMainActivity to open the list of places in current category
                            PoiFilterPrefs.setSort(fragment.getActivity(), R.id.sortDistance);
                            ((NewMainActivity) fragment.getActivity())
                                    .showPlaceCategory(fragment.adapter.getItem(position).getId());
                        }
                    }
                }
            } catch (final PackageManager.NameNotFoundException e) {
                // The lookup failure is only printed, so the tap has no effect.
                e.printStackTrace();
            }

            break;
        }
    }
}
