package com.selbetix.piaou.testsupport;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * BaseApplication keeps its greenDAO session in static fields, opened once on first use. Robolectric
 * reuses the sandbox class loader between tests but gives each test a new data directory, so without
 * this every test would go on writing to the first test's database. Registered through
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin; runs before every test.
 */
public class ResetAppDatabase implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Class<?> app = Class.forName("com.selbetix.piaou.BaseApplication");
            for (String name : new String[]{"daoMaster", "daoSession"}) {
                Field field = app.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("BaseApplication's database fields changed", e);
        }
    }
}
