/* Stand-in for the permissions library, which no registry serves: told when a permission is granted. */
package com.nabinbhandari.android.permissions;

public abstract class PermissionHandler {
    /**
     * Only onGranted exists here; the library's handler also has denial callbacks such as
     * onDenied.
     */
    public abstract void onGranted();
}
