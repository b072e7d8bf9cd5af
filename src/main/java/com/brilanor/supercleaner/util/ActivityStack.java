/*
 * Keeps one shared, process-wide stack of activities that callers push and remove by hand. It
 * closes them in bulk: the top one, all but one class, or all of them.
 */
package com.brilanor.supercleaner.util;

import android.app.Activity;

import java.util.Stack;

/**
 * 管理activity栈的类
 */
public class ActivityStack {


    /**
     * finishOthers replaces this stack as a whole, so a reference taken earlier keeps pointing at
     * the old stack.
     */
    public static Stack<Activity> activities = new Stack<>();

    public ActivityStack() {
    }

    /***
     * 把activity添加到栈中
     **
     * @param activity
     *            add an activity
     */
    public static void addActivity(Activity activity) {
        activities.push(activity);
    }

    /***
     * 移除一个指定的activity
     **
     * @param activity
     *            activity to remove
     */
    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /***
     * 关闭顶层的activity
     **
     */
    public static void finishTop() {
        // Stack.pop throws EmptyStackException on an empty stack, so callers must check first, as
        // finishAll does.
        Activity top = activities.pop();
        if (top != null && !top.isFinishing()) {
            top.finish();
        }
    }

    /***
     * 关闭其他的activity
     **
     * @param activityClass
     *            保留activity
     */
    public static void finishOthers(Class<? extends Activity> activityClass) {

        Stack<Activity> keptActivities = new Stack<>();

        for (Activity a : activities) {
            if (a.getClass().equals(activityClass)) {
                keptActivities.push(a);
            } else if (!a.isFinishing()) {
                a.finish();
            }
        }

        // Every instance of the kept class survives in its original order. All other activities
        // leave tracking, including ones that were already finishing.
        activities = keptActivities;
    }

    /***
     * 关闭所有的activity
     ***/
    public static void finishAll() {
        while (!activities.isEmpty()) {
            finishTop();
        }
    }
}
