package co.pellevo.pokemon.cardmaker.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runs a callback once a storage permission is held: at once when it already is, else after the
 * user grants the request. The activity hands its permission results to onRequestPermissionsResult.
 */
public class PermissionHelper {

    public interface PermissionAffirmativeCallback {
        void onPermissionConfirmed();
    }

    private static final int REQUEST_CODE = 7;
    private String permission;
    private PermissionAffirmativeCallback callback;
    /**
     * True while this helper's request waits for its result, so a later result does not run the
     * callback a second time.
     */
    private boolean requested;

    private PermissionHelper(String permission, PermissionAffirmativeCallback callback) {
        this.permission = permission;
        this.callback = callback;
    }

    /**
     * type is PermissionType.STORAGE for writing, PermissionType.READ_STORAGE for reading.
     */
    public static PermissionHelper permissionHelper(String type, Activity activity, PermissionAffirmativeCallback callback) {
        String permission = type.equals(PermissionType.STORAGE)
                ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.READ_EXTERNAL_STORAGE;
        PermissionHelper permissionHelper = new PermissionHelper(permission, callback);

        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionConfirmed();
        } else {
            permissionHelper.requested = true;
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
        }
        return permissionHelper;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requested && requestCode == REQUEST_CODE && grantResults.length > 0 && permission.equals(permissions[0])) {
            requested = false;
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callback.onPermissionConfirmed();
            }
        }
    }
}
