package com.selbetix.piaou.testsupport;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * ButterKnife's DebouncingOnClickListener keeps a static "enabled" flag that it re-arms with
 * view.post(...). Robolectric reuses the sandbox class loader between tests and drops queued
 * main-looper tasks at teardown, so a test that ends right after a click leaves the flag false and
 * the next test's first click is swallowed. Registered through
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin; runs inside the sandbox
 * before every test.
 */
public class ResetButterKnifeDebounce implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ButterKnife internals changed", e);
        }
    }
}
