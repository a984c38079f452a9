// Stand-in for the easypermissions library's AppSettingsDialog: an AlertDialog whose positive
// button opens this app's screen in the system settings, to grant permissions there.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {

	private final Activity mActivity;
	private final String mRationale;
	private final String mTitle;

	private AppSettingsDialog(Activity activity, String rationale, String title) {
		mActivity = activity;
		mRationale = rationale;
		mTitle = title;
	}

	public void show() {
		new AlertDialog.Builder(mActivity)
				.setTitle(mTitle)
				.setMessage(mRationale)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.fromParts("package", mActivity.getPackageName(), null));
						// Uses startActivity, so unlike the library, which opens the settings
						// screen for a result, no onActivityResult call reaches the activity when
						// the user comes back.
						mActivity.startActivity(intent);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	public static class Builder {

		private final Activity mActivity;
		private String mRationale;
		private String mTitle;

		public Builder(Activity activity) {
			mActivity = activity;
		}

		public Builder setRationale(String rationale) {
			mRationale = rationale;
			return this;
		}

		public Builder setTitle(String title) {
			mTitle = title;
			return this;
		}

		public AppSettingsDialog build() {
			return new AppSettingsDialog(mActivity, mRationale, mTitle);
		}
	}
}
