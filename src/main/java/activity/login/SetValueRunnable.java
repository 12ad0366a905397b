/*
 * Stores the picture id given at construction as the signup fragment's uploadedPictureId when it
 * runs.
 */
package activity.login;

class SetValueRunnable implements Runnable {
    final SignupFragment.PhotoUploadTask owner;
    private final int value;
    SetValueRunnable(SignupFragment.PhotoUploadTask owner, int value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        owner.getSignupFragment().uploadedPictureId = this.value;
    }
}
