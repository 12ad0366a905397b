/*
 * Toggles a place description between fully expanded and the line limit from the
 * PlaceDescription_DefaultMaxLine resource. It uses the fragment's loading flag as the expanded
 * state and swaps the bottom drawable to match. Clicks on views that are not TextViews are
 * ignored.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

class ExpandDescriptionClickAction extends BaseClickAction {

	final PlaceDetailFragment owner;

	ExpandDescriptionClickAction(PlaceDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		if (v instanceof TextView)
		{
		
			TextView text = (TextView) v;
			
			final int defaultLines = owner.getResources().getInteger(
					R.integer.PlaceDescription_DefaultMaxLine);
			
			// When loading is false the text is collapsed, so it gets unlimited lines, the close
			// footer and the flag set to true; the next click reverses all three.
			if (!owner.loading)
			{
				owner.loading = true;
	
				text.setMaxLines(Integer.MAX_VALUE);
				
				text.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
						owner.getResources().getDrawable(
								R.drawable.placedetail_introduction_footer_close));
			}
			else
			{
				owner.loading = false;
		
				text.setMaxLines(defaultLines);
				
				text.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
						owner.getResources().getDrawable(
								R.drawable.placedetail_introduction_footer_opee));
			}
		}	
		
	}

}
