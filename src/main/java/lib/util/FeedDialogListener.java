/*
 * Completion handler for the feed dialog built in AppActions.showFeedDialog. A toast with the
 * success message appears only when the dialog returns a post id. A toast with the error message
 * appears on any error except a user cancel. A null message suppresses its toast.
 */
package lib.util;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

class FeedDialogListener implements WebDialog.OnCompleteListener {
    
    private final String successMessage;
    private final Context context;
    private final String errorMessage;
    
    FeedDialogListener(String msgPublish, Context context, String msgError) {
        this.successMessage = msgPublish;
        this.context = context;
        this.errorMessage = msgError;
    }

    @Override
    public void onComplete(Bundle bundle, FacebookException error) {
        if (error == null) {
            final String postId = bundle.getString("post_id");
            if (postId != null) {
                if ( successMessage != null )
                    Toast.makeText(context, successMessage, Toast.LENGTH_SHORT).show();
            }
        } else if (!( error instanceof FacebookOperationCanceledException )) {
            if ( errorMessage != null ) 
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
