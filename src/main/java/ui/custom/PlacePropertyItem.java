/*
 * A RelativeLayout row that shows an icon next to a text label, both taken from an inflated
 * layout. Only the two-argument constructor inflates that layout and fills the text and icon from
 * XML attributes. The other two constructors leave icon and label null, so setEnabled and both
 * setters rely on the two-argument constructor having been used.
 */
package ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

public class PlacePropertyItem extends RelativeLayout {

    private ImageView icon;
    private TextView label;

    public PlacePropertyItem(Context context) {
        super(context);
    }

    public PlacePropertyItem(Context context,AttributeSet attrs) {
        super(context, attrs);
        ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
            .inflate(R.layout.place_property, this, true);
        icon = (ImageView)findViewById(R.id.icPlaceProperty);
        label = (TextView)findViewById(R.id.strPlaceProperty);
        // Read through the theme so that theme attribute references resolve. recycle is called
        // once both values have been read.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
            R.styleable.PlacePropertyItem, 0, 0);

        // index 0: text, index 1: icon drawable
        label.setText(a.getString(0));
        icon.setImageDrawable(a.getDrawable(1));
        a.recycle();
    }

    public PlacePropertyItem(Context context,AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passes the enabled flag to the icon and label so their enabled-state appearance follows
        // the row.
        super.setEnabled(enabled);
        icon.setEnabled(enabled);
        label.setEnabled(enabled);
    }

    public void setPropertyIcon(int resId) {
        icon.setImageResource(resId);
    }
    public void setPropertyText(int resId) {
        label.setText(resId);
    }
}
