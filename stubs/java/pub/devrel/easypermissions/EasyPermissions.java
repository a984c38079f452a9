// Stand-in for the easypermissions library's EasyPermissions (only an AndroidX build is served):
// real permission checks and requests through the support library, and the request result handed
// to the PermissionCallbacks as granted and denied lists.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class EasyPermissions {

	public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

		void onPermissionsGranted(int requestCode, List<String> perms);

		void onPermissionsDenied(int requestCode, List<String> perms);
	}

	public static boolean hasPermissions(Context context, String... perms) {
		for (String perm : perms) {
			if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/** Asks the system for perms; the answer comes to the activity's onRequestPermissionsResult. */
	public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
		ActivityCompat.requestPermissions(host, perms, requestCode);
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
			Object... receivers) {
		List<String> granted = new ArrayList<String>();
		List<String> denied = new ArrayList<String>();
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				granted.add(permissions[i]);
			} else {
				denied.add(permissions[i]);
			}
		}
		for (Object receiver : receivers) {
			if (receiver instanceof PermissionCallbacks) {
				if (!granted.isEmpty()) {
					((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
				}
				if (!denied.isEmpty()) {
					((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
				}
			}
		}
	}

	/** True when the system would no longer show its prompt for one of the denied permissions. */
	public static boolean somePermissionPermanentlyDenied(Activity host, List<String> deniedPermissions) {
		for (String perm : deniedPermissions) {
			if (!ActivityCompat.shouldShowRequestPermissionRationale(host, perm)) {
				return true;
			}
		}
		return false;
	}
}
