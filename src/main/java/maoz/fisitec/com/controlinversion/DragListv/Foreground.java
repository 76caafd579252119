/*
 * Keeps one process-wide instance, which the first get() registers with the Application, and
 * counts started activities in iniciadas. A start that moves the count from 0 to 1 notifies every
 * listener of the foreground. A stop that brings the count back to 0 notifies them of the
 * background. addListener returns a Binding whose unbind removes that listener.
 */
package maoz.fisitec.com.controlinversion.DragListv;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the app comes to the foreground (its first activity starts) and when it
 * goes to the background (its last started activity stops).
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = Foreground.class.getName();

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    public interface Binding {
        void unbind();
    }

    /**
     * Set by the first get(); later calls return it whatever Application they pass.
     */
    private static Foreground instance;
    /**
     * Copy-on-write, so a listener may unbind itself during a notification loop without a
     * ConcurrentModificationException.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Activities between onActivityStarted and onActivityStopped; lifecycle callbacks arrive on
     * the main thread, so it is not locked.
     */
    private int iniciadas;

    /**
     * Registers the activity callbacks on the first call only.
     */
    public static Foreground get(Application application) {
        if (instance == null) {
            instance = new Foreground();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public Binding addListener(final Listener listener) {
        listeners.add(listener);
        return new Binding() {
            @Override
            public void unbind() {
                // Removing a listener that is already gone does nothing, so unbind may be called
                // twice.
                listeners.remove(listener);
            }
        };
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment tests the old count: going from 0 to 1 notifies, going from 1 to 2 does
        // not.
        if (iniciadas++ == 0) {
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement tests the new count: 1 to 0 notifies. When one activity opens another, the
        // new one starts before the old one stops, so the count stays above 0 and no background is
        // reported.
        if (--iniciadas == 0) {
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
