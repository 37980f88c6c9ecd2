/*
 * A Robolectric runner that, before every test, switches on content provider installation in the
 * sandbox's test environment and then continues with the normal setup.
 */
package com.dranolio.diary;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric does not create the manifest's content providers before Application.onCreate by
 * default; WorkManager and ProcessLifecycleOwner start through androidx.startup's provider, so the
 * tests turn that on.
 */
public class DiaryTestRunner extends RobolectricTestRunner {

    public DiaryTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        // The setter is found by reflection because the environment is held only as Object. It
        // runs before super.beforeTest, which sets up the application, so the flag is in place in
        // time.
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
