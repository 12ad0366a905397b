/*
 * Handles a tap on a city row: marks the row checked when the list supports it, stores the
 * position as the city index and fills the district list for that city.
 */
package activity.login;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final SignupFragment owner;
    ItemClickListener(SignupFragment owner) {
        this.owner = owner;
    }

    @SuppressLint("NewApi")
	@Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
    	if (adapterView instanceof AbsListView) {
    		try{
	            ((AbsListView) adapterView).setItemChecked(position, true);
    		} catch(NoSuchMethodError error) {
    			try{
    				((ListView) adapterView).setItemChecked(position, true);
    			}catch(NoSuchMethodError error2) {
    			}
    		}
    	}
        owner.cityIndex = position;
        owner.cityPicker.populateDistricts(owner.cityIndex);
    }
}
