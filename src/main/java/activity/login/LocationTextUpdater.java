/*
 * UI-thread task that shows the geocoded city and locality names in the hometown field as "city,
 * locality".
 */
package activity.login;

class LocationTextUpdater implements Runnable {
	final LocationLookupThread owner;

	LocationTextUpdater(LocationLookupThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.hometownField.setText(String.format("%1$s, %2$s", owner.owner.cityName,
				owner.owner.localityName));
	}
}
