package com.selbetix.piaou.testsupport;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * BusProvider keeps the app's Otto bus in a static field, and Robolectric reuses the sandbox class
 * loader between tests: an activity a test left registered (e.g. a MainActivity never destroyed)
 * would still get the next tests' events on a window that is gone. Each test starts with a new bus.
 * Registered through META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin.
 */
public class ResetEventBus implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field bus = Class.forName("com.selbetix.piaou.BusProvider").getDeclaredField("bus");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("BusProvider's bus field changed", e);
        }
    }
}
