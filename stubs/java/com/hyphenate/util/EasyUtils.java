// Stand-in for the Hyphenate IM SDK's EasyUtils: questions about the app's running tasks.
package com.hyphenate.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class EasyUtils {

    /** Class name of the top activity of the current task, or null when it is unknown. */
    public static String getTopActivityName(Context context) {
        ActivityManager.RunningTaskInfo task = topTask(context);
        return task == null || task.topActivity == null ? null : task.topActivity.getClassName();
    }

    /** Whether the current task holds just one activity. */
    public static boolean isSingleActivity(Context context) {
        ActivityManager.RunningTaskInfo task = topTask(context);
        return task != null && task.numActivities == 1;
    }

    private static ActivityManager.RunningTaskInfo topTask(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        return tasks == null || tasks.isEmpty() ? null : tasks.get(0);
    }
}
