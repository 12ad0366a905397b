/*
 * Focus listener for the add-place form's optional field that swaps its hint in and out as focus
 * comes and goes.
 */
package activity.place;

import android.view.View;

import com.taiwanyo.places.android.newversion.R;

class HintFocusListener2 implements android.view.View.OnFocusChangeListener
{

    final AddNewPlaceFragment fragment;

    HintFocusListener2(AddNewPlaceFragment addNewPlaceFragment)
    {
        this.fragment = addNewPlaceFragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {

        if (hasFocus)
        {
            // With focus the hint is emptied; when focus leaves, the optional-field text from
            // resources comes back.
            fragment.optionalField.setHint("");
        }
        else
        {
            fragment.optionalField
            .setHint(fragment.getResources().getText(R.string.str_new_place_optional));
        }
    }
}
