/*
 * Holds a process-wide object reached through getInstance, which creates it on the first call and
 * returns the same one afterwards. exit finishes each registered activity that is still reachable
 * and then kills the app's own process. The three int fields start at 1, 0 and 1 and hold whatever
 * was last set.
 */
package com.jalvanor.car.common;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * Keeps every activity passed to addActivity so that exit can finish them all. They are held
 * weakly, so a finished activity is not kept alive by this list.
 */
public class MyApplication extends Application {
    private LinkedList<WeakReference<Activity>> activityList = new LinkedList<WeakReference<Activity>>();
    private static MyApplication instance;
    private int has_unpaid = 1;
    private int is_changed = 0;
    private int iffake = 1;

    private MyApplication() {
    }

    public static MyApplication getInstance() {
        if (null == instance) {
            instance = new MyApplication();
        }
        return instance;
    }


    // 添加Activity到容器中
    public void addActivity(Activity activity) {
        activityList.add(new WeakReference<Activity>(activity));
    }


    public void exit() {
        // Entries are never removed, so references whose activity has been collected are skipped
        // by the null check.
        for (WeakReference<Activity> reference : activityList) {
            Activity activity = reference.get();
            if (activity != null) {
                System.out.println(activity + "is finished");
                activity.finish();
            }
        }
        // Killing the process ends everything, including activities never passed to addActivity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    public int getHas_unpaid() {
        return has_unpaid;
    }

    public void setHas_unpaid(int has_unpaid) {
        this.has_unpaid = has_unpaid;
    }

    public int getIs_changed() {
        return is_changed;
    }

    public void setIs_changed(int is_changed) {
        this.is_changed = is_changed;
    }

    public int getIffake() {
        return iffake;
    }

    public void setIffake(int iffake) {
        this.iffake = iffake;
    }
}
