/*
 * Builds the settings screen from an XML preference resource and hides the Facebook link
 * preference when the stored login type is missing or is Facebook. ViewStyle maps stored integer
 * codes back to list or gallery display styles.
 */
package activity.settings;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.util.SparseArray;

import com.taiwanyo.places.android.newversion.R;

import java.util.EnumSet;

import lib.util.UserSessionPrefs;
import lib.util.UserSessionPrefs.LoginType;

public class SettingsActivity extends PreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		LoginType loginType = UserSessionPrefs.getLoginType(SettingsActivity.this);
		// A null login type is treated like a Facebook login, and both remove the link entry from
		// its category.
		if (loginType==null||loginType.equals(LoginType.FACEBOOK)) {
			PreferenceCategory fbCategory = (PreferenceCategory) findPreference(getResources()
					.getString(R.string.pref_key_category_facebook));
			Preference fbLinkPref = findPreference(getResources()
					.getString(R.string.pref_key_fbconnect));
			fbCategory.removePreference(fbLinkPref);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	public enum ViewStyle {
		LIST(1), GALLERY(2);
		private int code;

		private ViewStyle(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}

		private static final SparseArray<ViewStyle> codeMap = new SparseArray<ViewStyle>();

		static {
			for (ViewStyle cc : EnumSet.allOf(ViewStyle.class))
				codeMap.put(cc.getCode(), cc);
		}

		/**
		 * Looks the code up in the map filled when the class loads. Unknown codes fall back to
		 * LIST, so get(2) gives GALLERY and get(7) gives LIST.
		 */
		public static ViewStyle get(int keyCode) {
			ViewStyle viewStyle = codeMap.get(keyCode);
			return (viewStyle == null) ? LIST : viewStyle;
		}
	}
}
