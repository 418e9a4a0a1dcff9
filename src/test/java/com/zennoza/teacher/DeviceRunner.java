package com.zennoza.teacher;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric with this machine as the device: Device prepares it before each test's application
 * is created (the app's onCreate reads the storage and the server address).
 */
public class DeviceRunner extends RobolectricTestRunner {

    public DeviceRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Class<?> device = sandbox.getRobolectricClassLoader().loadClass(Device.class.getName());
        device.getMethod("beforeStart").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
