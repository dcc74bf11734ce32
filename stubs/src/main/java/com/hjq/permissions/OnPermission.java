// Stand-in for XXPermissions' (old API) OnPermission: the answer to a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** @param isAll whether every requested permission was granted */
    void hasPermission(List<String> granted, boolean isAll);

    /** @param quick whether a permission was denied for good (the system no longer asks) */
    void noPermission(List<String> denied, boolean quick);
}
