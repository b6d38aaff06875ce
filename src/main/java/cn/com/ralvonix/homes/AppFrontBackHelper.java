/*
 * Tracks whether the app is in the foreground by counting started activities, and reports each
 * change to a single listener. register stores the listener and hooks the lifecycle callbacks into
 * the Application. The callbacks raise onFront when the count of started activities goes from 0 to
 * 1, and onBack when it drops back to 0. The welcome, login, register and forgot-password screens
 * are left out of the count.
 */
package cn.com.ralvonix.homes;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.com.ralvonix.homes.activity.WelcomeActivity;
import cn.com.ralvonix.homes.activity.user.ForgetPasswordActivity;
import cn.com.ralvonix.homes.activity.user.LoginActivity;
import cn.com.ralvonix.homes.activity.user.RegisterActivity;

public class AppFrontBackHelper {
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        private int activityStartCount = 0;

        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        public void onActivityStarted(Activity activity) {
            if (!isCounted(activity)) {
                return;
            }
            // Example: A starts (count 1, onFront), B starts (2), A stops (1), B stops (0,
            // onBack). The next activity starts before the previous one stops, so moving between
            // counted screens never drops the count to zero.
            this.activityStartCount++;
            if (this.activityStartCount == 1 && AppFrontBackHelper.this.mOnAppStatusListener != null) {
                AppFrontBackHelper.this.mOnAppStatusListener.onFront();
            }
        }

        // Unlike start and stop, this fires for every activity, including the screens that are not
        // counted.
        public void onActivityResumed(Activity activity) {
            if (AppFrontBackHelper.this.mOnAppStatusListener != null) {
                AppFrontBackHelper.this.mOnAppStatusListener.onResumed();
            }
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
            if (!isCounted(activity)) {
                return;
            }
            this.activityStartCount--;
            if (this.activityStartCount == 0 && AppFrontBackHelper.this.mOnAppStatusListener != null) {
                AppFrontBackHelper.this.mOnAppStatusListener.onBack();
            }
        }

        // The same test guards both the increment and the decrement, so excluded screens can never
        // unbalance the count.
        public boolean isCounted(Activity activity) {
            return !(activity instanceof WelcomeActivity) && !(activity instanceof RegisterActivity) && !(activity instanceof ForgetPasswordActivity) && !(activity instanceof LoginActivity);
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    };
    private OnAppStatusListener mOnAppStatusListener;

    public interface OnAppStatusListener {
        void onBack();

        void onFront();

        void onResumed();
    }

    public void register(Application application, OnAppStatusListener onAppStatusListener) {
        // The listener is stored before the callbacks are registered, so the very first callback
        // already sees it.
        this.mOnAppStatusListener = onAppStatusListener;
        application.registerActivityLifecycleCallbacks(this.activityLifecycleCallbacks);
    }

    public void unRegister(Application application) {
        // The listener reference stays set; only the callbacks stop arriving.
        application.unregisterActivityLifecycleCallbacks(this.activityLifecycleCallbacks);
    }
}
