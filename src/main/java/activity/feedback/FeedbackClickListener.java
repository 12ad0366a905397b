/*
 * Opens a chooser for an email to every address in the contact array, with the app's version name
 * formatted into the subject.
 */
package activity.feedback;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.taiwanyo.places.android.newversion.R;

import lib.util.AppActions;

class FeedbackClickListener implements View.OnClickListener {
	final SupportFragment fragment;

	FeedbackClickListener(SupportFragment supportFragment) {
		fragment = supportFragment;
	}

	@Override
	public void onClick(View v) {

		String versionName = "";
		// Any failure while reading package info, including a missing activity, leaves versionName
		// empty. The subject is then still built, just without the version.
		try {
			PackageInfo pinfo = fragment.getActivity().getPackageManager().getPackageInfo(fragment.getActivity().getPackageName(), 0);
			int versionCode = pinfo.versionCode;
			versionName = fragment.getActivity().getPackageManager().getPackageInfo(fragment.getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			//version name stays empty
		} catch (Exception e) {
			//version name stays empty
		}
		AppActions.sendEmailToMany(
			fragment.getActivity(),
			fragment.getResources().getStringArray(R.array.contact_mail_to),
			fragment.getString(R.string.contact_mail_subject, versionName),
			fragment.getResources().getString(R.string.contact_mail_chooser)
		);
	}
}
