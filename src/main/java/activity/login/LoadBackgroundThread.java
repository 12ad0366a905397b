/*
 * Loads the Facebook photo for the username argument off the UI thread, sized to the intrinsic
 * width and height of the photo view's current background drawable.
 */
package activity.login;

class LoadBackgroundThread extends Thread {
    final SignupFragment owner;
    LoadBackgroundThread(SignupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int width = this.owner.photoView.getBackground().getIntrinsicWidth();
        int height = this.owner.photoView.getBackground().getIntrinsicHeight();
        owner.loadFacebookPhoto(owner.getArguments().getString("username"), width, height);
    }
}
