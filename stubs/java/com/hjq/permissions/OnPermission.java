// Stand-in for XXPermissions (com.hjq.permissions), which no registry serves: written from the app's callers.
package com.hjq.permissions;

import java.util.List;

/**
 * The outcome of a request. With everything granted only hasPermission(granted, true) comes;
 * otherwise noPermission(denied, never) comes first, then hasPermission(granted, false) when
 * anything was granted. never is true when a denied permission can no longer be asked for.
 */
public interface OnPermission {

    void hasPermission(List<String> granted, boolean all);

    void noPermission(List<String> denied, boolean never);
}
