/*
 * Reports whether the app holds every listed permission on Android 6.0 and later, and always
 * reports true on older versions. Each permission passes two checks in order, its AppOps mode and
 * then its runtime grant; the first failure returns false, and an empty list returns true. The
 * varargs overload wraps its arguments in a list and delegates to the list version.
 */
package com.lordenor.commonlib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.AppOpsManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.List;

/**
 *检查权限是否打开
 */
public class PermissionUtil {


    /**
     * 检查权限是否打开
     *
     * @param context     调用权限检查的 Context
     * @param permissions 需要检查的权限列表
     */
    public static boolean hasPermission(Context context, String... permissions) {
        return hasPermission(context, Arrays.asList(permissions));
    }

    /**
     * 检查权限是否打开
     *
     * @param context     调用权限检查的 Context
     * @param permissions 需要检查的权限列表
     */
    public static boolean hasPermission(Context context, List<String> permissions) {
        // 6.0 以下机型，默认返回 true
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (String permission : permissions) {
            // 先检查 AppOps 中该权限是否被忽略，再检查权限本身有没有授予
            String permissionToOp = AppOpsManagerCompat.permissionToOp(permission);
            // A permission with no matching app op is skipped entirely, including the
            // checkSelfPermission test below.
            if (TextUtils.isEmpty(permissionToOp)) {
                continue;
            }
            // noteProxyOp checks the op for this app's own package; MODE_IGNORED means the op is
            // switched off for it even when the permission itself is granted.
            if (AppOpsManagerCompat.noteProxyOp(context, permissionToOp, context.getPackageName()) == AppOpsManagerCompat.MODE_IGNORED) {
                // 已拒绝权限
                return false;
            }
            int checkSelfPermission = ContextCompat.checkSelfPermission(context, permission);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                // 已拒绝权限
                return false;
            }
        }
        // 已经授予全部权限
        return true;
    }









}
