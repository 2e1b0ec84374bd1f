/*
 * Handles the buttons of the storage-permission explanation dialog shown by Gallery24155, and
 * requests write access only when the positive button is pressed.
 */
package com.mivorio.dev5592.app274057;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionClickListener implements DialogInterface.OnClickListener {
    final Gallery24155 activity;

    PermissionClickListener(Gallery24155 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Uses the activity's pendingAction as the request code, so onRequestPermissionsResult
            // can resume the wallpaper set.
            ActivityCompat.requestPermissions(activity,
                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    activity.pendingAction);
        }
    }
}
