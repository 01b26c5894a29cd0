/*
 * Permission listener whose default denial handling shows a failure toast, or, for a permanent
 * denial, a hint toast followed by the app's permission settings page opened through the
 * Application from ActivityStackManager. Implementers only need to handle the grant.
 */
package com.alnefen.archmage.other;

import com.alnefen.archmage.R;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.util.List;

/**
 *    desc   : 权限申请回调封装，拒绝时统一提示
 */
public interface PermissionCallback extends OnPermission {

    @Override
    default void noPermission(List<String> denied, boolean never) {
        if (never) {
            // 被永久拒绝授权，只能到设置页手动授予
            ToastUtils.show(R.string.common_permission_manual);
            XXPermissions.startPermissionActivity(ActivityStackManager.getInstance().getApplication());
        } else {
            ToastUtils.show(R.string.common_permission_fail);
        }
    }
}
