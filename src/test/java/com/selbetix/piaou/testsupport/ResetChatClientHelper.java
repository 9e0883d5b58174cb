package com.selbetix.piaou.testsupport;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * ChatClientHelper is a static singleton, and Robolectric reuses the sandbox class loader between
 * tests: its once-only flags (e.g. the relogin after a first login failure) would carry over from
 * an earlier test, as they never would from an earlier run of the app. Each test starts with a new
 * helper. Registered through META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin.
 */
public class ResetChatClientHelper implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field helper = Class.forName("com.selbetix.piaou.ChatClientHelper").getDeclaredField("chatClientHelper");
            helper.setAccessible(true);
            helper.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ChatClientHelper's instance field changed", e);
        }
    }
}
