// Stand-in for the channel framework's app info helper.
package com.ijunhai.sdk.common.util;

import android.content.Context;

public class ApkInfo {
    /** The app's label from the PackageManager. */
    public static String getApkName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
