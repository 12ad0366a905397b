/*
 * Background worker that posts a check-in through the owning screen, using its text field's
 * current contents and fixed arguments, and prints the returned value.
 */
package activity.test;

class PostCheckinThread extends Thread {
	final PostCheckinClickListener owner;

	PostCheckinThread(final PostCheckinClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		System.out
				.println(owner.owner.postCheckin(owner.owner, 3,
						owner.owner.checkinText.getText().toString(), 25.040833, 121.574722,
						10, true));
	}
}
