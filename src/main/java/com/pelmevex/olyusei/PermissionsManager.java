/*
 * Asks the user for write access to external storage on behalf of one Activity and reports the
 * outcome through one optional listener. A caller starts with checkWriteStoragePermission: if
 * access is already held, the listener hears onGranted at once; otherwise the system request is
 * launched, either directly or after a non-cancelable explanation dialog. The Activity must
 * forward its own onRequestPermissionsResult here, where the request code is matched and turned
 * into onGranted or onDenied. Each listener call is skipped while no listener is set.
 */
package com.pelmevex.olyusei;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionsManager {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * results carrying any other code fall through the switch and are ignored.
     */
    private final int ACTIVITY_RESULT_ON_WRITE_STORAGE = 23;

    /**
     * App context.
     */
    private Activity activity;

    /**
     * Listener for handling permissions events.
     */
    private PermissionsManagerListener listener;

    public PermissionsManager(final @NonNull Activity activity) {
        this.activity = activity;
    }

    public void setListener(PermissionsManagerListener listener) {
        this.listener = listener;
    }


    /**
     * The test is inverted: checkSelfWriteStoragePermissions returns true when access is missing,
     * so the first branch is the request path and the else branch is the already-granted path.
     */
    public void checkWriteStoragePermission() {
        if (checkSelfWriteStoragePermissions()) {

            // True when the platform wants an explanation shown before asking again; the listener
            // is told about the rationale, and the actual request is deferred until the dialog's
            // accept button.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                if (listener != null) {
                    listener.onRequestPermissionRationale();
                }
                showExplanationWriteStorage();
            } else {

                ActivityCompat.
                        requestPermissions(activity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                ACTIVITY_RESULT_ON_WRITE_STORAGE);

                // onRequestPermission fires right after the request is started, before the user
                // answers; the answer arrives later through onRequestPermissionsResult.
                if (listener != null) {
                    listener.onRequestPermission();
                }

            }
        } else {
            if (listener != null) {
                listener.onGranted();
            }
        }
    }


    /**
     * Forwards the result of a permission request made by the {@link Activity}.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {

            case ACTIVITY_RESULT_ON_WRITE_STORAGE:
                // Only the first grant result is read, since a single permission is requested; an
                // empty array counts as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                    if (listener != null) {
                        listener.onGranted();
                    }

                } else {
                    if (listener != null) {
                        listener.onDenied();
                    }
                }
                break;
        }
    }


    /**
     * Back and outside touches cannot dismiss the dialog; cancel closes it with no request and no
     * listener call, so the caller receives no outcome on that path.
     */
    private void showExplanationWriteStorage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.attention)
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
                .setMessage(R.string.need_write_permission_photos)
                .setPositiveButton(R.string.accept,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        ACTIVITY_RESULT_ON_WRITE_STORAGE);

                                if (listener != null) {
                                    listener.onRequestPermission();
                                }

                            }
                        }).setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Returns true when write access is not granted.
     */
    private boolean checkSelfWriteStoragePermissions() {
        return (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED);
    }

    public interface PermissionsManagerListener {

        /**
         * Creates an action for inform that system give us the permissions
         */
        void onGranted();

        /**
         * Creates an action for inform that system don't give us the permissions
         */
        void onDenied();

        /**
         * Creates an action for inform that system display the simple dialog for add permissions.
         */
        void onRequestPermission();

        /**
         * Creates an action for inform that system display the long dialog for add permissions.
         */
        void onRequestPermissionRationale();

    }


}
