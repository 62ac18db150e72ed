/*
 * Forwards each activity lifecycle callback to a weakly held listener, wrapping the callback's
 * arguments in an event object that dispatch applies to that listener. When the listener has been
 * garbage collected, the next callback unregisters this dispatcher from the application. The weak
 * reference means the application's callback list does not keep the listener reachable. Exceptions
 * thrown while forwarding are logged and not rethrown into the framework's callback loop.
 */
package app.ads.overlay;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.common.AdLog;

import java.lang.ref.WeakReference;

public final class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {

    public final WeakReference<Application.ActivityLifecycleCallbacks> callbacksRef;
    public final Application application;
    /**
     * Keeps unregister to a single call, even if further callbacks arrive after the listener is
     * gone.
     */
    public boolean unregistered = false;

    public ActivityLifecycleDispatcher(Application application, Application.ActivityLifecycleCallbacks callbacks) {
        this.callbacksRef = new WeakReference<>(callbacks);
        this.application = application;
    }

    public final void dispatch(LifecycleEvent event) {
        try {
            Application.ActivityLifecycleCallbacks callbacks = callbacksRef.get();
            if (callbacks != null) {
                event.applyTo(callbacks);
            } else {
                // The wrapped callbacks were collected, so stop listening once.
                if (!unregistered) {
                    application.unregisterActivityLifecycleCallbacks(this);
                    unregistered = true;
                }
            }
        } catch (Exception e) {
            AdLog.logError("Error while dispatching lifecycle callback.", e);
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        dispatch(new ActivityCreatedEvent(activity, bundle));
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        dispatch(new ActivityDestroyedEvent(activity));
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        dispatch(new ActivityPausedEvent(activity));
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        dispatch(new ActivityResumedEvent(activity));
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        dispatch(new ActivitySaveStateEvent(activity, bundle));
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        dispatch(new ActivityStartedEvent(activity));
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        dispatch(new ActivityStoppedEvent(activity));
    }
}
