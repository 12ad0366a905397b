/*
 * Background thread that asks PlacesApi to delete the image flag for
 * FullSizeImageFragment.currentFileName, and sets the fragment's canBeFlagged to true on an OK
 * response. Any exception ends the thread and leaves canBeFlagged unchanged.
 */
package activity.photo;

import lib.api.categories.PlacesApi;
import lib.util.ApiException;

class LoginStatusThread
  extends Thread
{
  final FullSizeImageFragment fragment;
  
  LoginStatusThread(FullSizeImageFragment paramFullSizeImageFragment)
  {
    this.fragment = paramFullSizeImageFragment;
  }
  
  @Override
  public void run()
  {
    try
    {
      // The API call needs the activity as context, so a detached fragment skips it.
      if (fragment.getActivity() != null)
      {
        PlacesApi localPlacesApi = PlacesApi.getInstance();
        String str = FullSizeImageFragment.currentFileName;
        if (localPlacesApi.deleteImageFlag(fragment.getActivity(), str, null).isOk()) {
          fragment.canBeFlagged = true;
        }
      }
      return;
    }
    catch (ApiException localApiException)
    {
    }
    catch (Exception localException)
    {
    }
  }
}
