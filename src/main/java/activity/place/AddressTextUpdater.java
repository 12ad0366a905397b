/*
 * Fills the place screen's address fields from a geocoding result. It writes straight to the
 * fragment's text views through its AddressLookupThread owner, so it must run on the UI thread.
 * Country, second-level area and locality are copied as they are. The route line is built from
 * route and street number, and a null result leaves every field unchanged.
 */
package activity.place;

import lib.api.model.GeocodeResult;

import org.apache.commons.lang3.StringUtils;

class AddressTextUpdater implements Runnable {

	final AddressLookupThread owner;
	private final GeocodeResult details;
	private final String language;

	AddressTextUpdater(AddressLookupThread owner, GeocodeResult details, String language) {
		
		this.owner = owner;
		this.details = details;
		this.language = language;
		
	}

	@Override
	public void run()
	{
		if (details != null)
		{
			owner.fragment.countryText.setText(details.getCountry());
			owner.fragment.administrativeAreaLevel2Text.setText(details.getAdministrative_area_level_2());
			owner.fragment.localityText.setText(details.getLocality());
			
			StringUtils.isEmpty(details.getSublocality());
			
			// For zh_TW the street number follows the route with no separator and gets the 號
			// suffix, so route "R" with number "12" gives "R12號"; with neither present the text is
			// set to null.
			if (StringUtils.equals(language, "zh_TW")){
				
				if (details.getRoute() != null) {
					
					if (details.getStreet_number() != null) {
					
						owner.fragment.routeText.setText(details.getRoute() + details.getStreet_number() + "號");
						
					}
					else {
						
						owner.fragment.routeText.setText(details.getRoute());
						
					}
				} else {
					
					owner.fragment.routeText.setText(details.getStreet_number() != null ? details.getStreet_number() + "號" : null);
					
				}
				
			}
			else {
				
				// Other languages join route and number with no separator or suffix, so "R" and
				// "12" give "R12".
				if (details.getRoute() != null) {
					
					if (details.getStreet_number() != null) {
					
						owner.fragment.routeText.setText(details.getRoute() + details.getStreet_number());
						
					}
					else {
						
						owner.fragment.routeText.setText(details.getRoute());
						
					}
				} else {
					
					owner.fragment.routeText.setText(details.getStreet_number());
					
				}
				
			}
			
		}

	}
}
