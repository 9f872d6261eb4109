/*
 * Lets other code observe lifecycle events of activities and of the application by subclassing and
 * overriding the On* methods, each of which does nothing by default. A private transport extending
 * ActivityCallbackBridge.Stub receives each event from the bridge and passes it, with its
 * arguments unchanged, to the matching On* method of the enclosing object. getTransport hands that
 * transport out, and LocalActivityService uses it to register and unregister the callback. One
 * transport is built per callback and returned on every call, so register and unregister always
 * see the same object.
 */
package com.zenralix.md.client;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.zenralix.doubleagent.client.ActivityCallbackBridge;

@SuppressWarnings("unused")
public class ActivityCallback {
    /**
     * Non-static inner class, so each forwarding call reaches the override in the outer subclass
     * instance; it keeps no state of its own.
     */
    private class ActivityCallbackTransport extends ActivityCallbackBridge.Stub {

        /**
         * The only event with a return value: whatever OnNewActivity returns, null included, goes
         * back to the bridge unchanged.
         */
        @Override
        public Activity onNewActivity(String className, Intent intent) {
            return ActivityCallback.this.OnNewActivity(className, intent);
        }

        @Override
        public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
            ActivityCallback.this.OnActivityCreate(activity, savedInstanceState);
        }

        @Override
        public void onActivityDestroy(Activity activity) {
            ActivityCallback.this.OnActivityDestroy(activity);
        }

        @Override
        public void onActivityResume(Activity activity) {
            ActivityCallback.this.OnActivityResume(activity);
        }

        @Override
        public void onActivityPause(Activity activity) {
            ActivityCallback.this.OnActivityPause(activity);
        }

        @Override
        public void onActivityNewIntent(Activity activity, Intent intent) {
            ActivityCallback.this.OnActivityNewIntent(activity, intent);
        }

        @Override
        public void onApplicationCreate(Application application) {
            ActivityCallback.this.OnApplicationCreate(application);
        }

        /**
         * Each After* event forwards to its own On*After* method, separate from the plain one, so
         * a subclass can override either or both.
         */
        @Override
        public void onActivityAfterCreate(Activity activity, Bundle savedInstanceState) {
            ActivityCallback.this.OnActivityAfterCreate(activity, savedInstanceState);
        }

        @Override
        public void onActivityAfterDestroy(Activity activity) {
            ActivityCallback.this.OnActivityAfterDestroy(activity);
        }

        @Override
        public void onActivityAfterResume(Activity activity) {
            ActivityCallback.this.OnActivityAfterResume(activity);
        }

        @Override
        public void onActivityAfterPause(Activity activity) {
            ActivityCallback.this.OnActivityAfterPause(activity);
        }

        /**
         * Start and stop exist only in After* form here; there is no plain OnActivityStart or
         * OnActivityStop to override.
         */
        @Override
        public void onActivityAfterStart(Activity activity) {
            ActivityCallback.this.OnActivityAfterStart(activity);
        }

        @Override
        public void onActivityAfterStop(Activity activity) {
            ActivityCallback.this.OnActivityAfterStop(activity);
        }

        @Override
        public void onActivityAfterNewIntent(Activity activity, Intent intent) {
            ActivityCallback.this.OnActivityAfterNewIntent(activity, intent);
        }

        @Override
        public void onApplicationAfterCreate(Application application) {
            ActivityCallback.this.OnApplicationAfterCreate(application);
        }
    }

    /**
     * Created together with the callback and never replaced, so passing the same ActivityCallback
     * to register and then unregister hands the bridge the identical transport.
     */
    private ActivityCallbackTransport transport = new ActivityCallbackTransport();

    /**
     * Declared as the bridge's Transport type, so callers see only the interface, not the private
     * stub.
     */
    public ActivityCallbackBridge.Transport getTransport() {
        return transport;
    }

    /**
     * Default answer is null; a subclass may return an Activity for the given class name and
     * intent instead.
     */
    public Activity OnNewActivity(String className, Intent intent) {
        return null;
    }

    /**
     * Default no-op, like every On* hook below; override only the events that matter.
     */
    public void OnActivityCreate(Activity activity, Bundle savedInstanceState) {

    }

    public  void OnActivityDestroy(Activity activity) {

    }

    public  void OnActivityResume(Activity activity) {

    }

    public  void OnActivityPause(Activity activity) {

    }

    public  void OnActivityNewIntent(Activity activity, Intent intent) {

    }

    public void OnApplicationCreate(Application application) {

    }

    public void OnActivityAfterCreate(Activity activity, Bundle savedInstanceState) {

    }

    public void OnActivityAfterDestroy(Activity activity) {

    }

    public void OnActivityAfterResume(Activity activity) {

    }

    public void OnActivityAfterPause(Activity activity) {

    }

    public void OnActivityAfterStart(Activity activity) {

    }

    public void OnActivityAfterStop(Activity activity) {

    }

    public void OnActivityAfterNewIntent(Activity activity, Intent intent) {

    }

    public void OnApplicationAfterCreate(Application application) {

    }
}
