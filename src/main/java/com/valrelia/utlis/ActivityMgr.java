/*
 * Singleton registry of live activities, kept in insertion order. Both finishing methods loop over
 * a copy, so removing an activity from the list during the loop cannot throw
 * ConcurrentModificationException.
 */
package com.valrelia.utlis;

import android.app.Activity;

import com.valrelia.moudule.mian.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的 Activity（BaseActivity 创建时加入、销毁时移除）
 */
public class ActivityMgr {
    private static final ActivityMgr instance = new ActivityMgr();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityMgr getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭指定类的 Activity
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            // The class must match exactly, so subclasses of cls are not finished.
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭全部 Activity；首页是 singleTask，调用前打开的首页就是已有的那一个，留下它
     */
    public void clearActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            // instanceof also spares any subclass of MainActivity.
            if (!(activity instanceof MainActivity)) {
                activity.finish();
            }
        }
    }
}
