package com.selbetix.piaou.testsupport;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The host's part for child activities (an ActivityGroup's LocalActivityManager, e.g. TtyActivity's
 * two tabs), which Android launches through ActivityThread.startActivityNow. On SDK 35 that path
 * first asks whether the intent is an SDK-sandbox activity, through the process's system context
 * (made by Android when it binds the application) and the package manager's sandbox package name.
 * Robolectric binds no application, so that context is null and the question throws. For an app's
 * own activity the answer on a device is "no"; this turns the SDK-sandbox activity feature off in
 * the host, which gives that answer. Registered through
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin; runs before every test.
 */
public class NoSdkSandboxActivities implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Class<?> flags = Class.forName("com.android.sdksandbox.flags.Flags");
            Class<?> fake = Class.forName("com.android.sdksandbox.flags.FakeFeatureFlagsImpl");
            Object featureFlags = fake.getConstructor().newInstance();
            Method setFlag = fake.getMethod("setFlag", String.class, boolean.class);
            setFlag.invoke(featureFlags, flags.getField("FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT").get(null), false);
            Field field = flags.getDeclaredField("FEATURE_FLAGS");
            field.setAccessible(true);
            field.set(null, featureFlags);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the SDK's sandbox flags changed", e);
        }
    }
}
