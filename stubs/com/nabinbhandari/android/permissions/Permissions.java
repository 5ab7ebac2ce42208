/* Stand-in for the permissions library, which no registry serves: checks a permission and, where it
   is not granted yet, asks the user through Android's own request in PermissionsActivity. */
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class Permissions {
    static PermissionHandler handler;

    /** Calls onGranted() at once when granted, else once the user allows; never on a denial. */
    public static void check(Context context, String permission, String rationale, PermissionHandler handler) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            handler.onGranted();
            return;
        }
        // The rationale argument is never shown here, unlike the library, which can show it before
        // it asks.
        Permissions.handler = handler;
        context.startActivity(new Intent(context, PermissionsActivity.class)
                .putExtra("permission", permission).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
