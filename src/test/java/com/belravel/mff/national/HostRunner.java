package com.belravel.mff.national;

import com.belravel.common.android.util.RxBus;

import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

/**
 * Robolectric, as the app's host for tests. Each test gets a new Application in the same process, so what
 * the last one subscribed on the app-wide event bus is dropped after each test, as the end of its process
 * would drop it.
 */
public class HostRunner extends RobolectricTestRunner {

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return ProcessLifecycle.class;
    }

    public static class ProcessLifecycle extends DefaultTestLifecycle {
        @Override
        public void afterTest(Method method) {
            super.afterTest(method);
            try {
                Field bus = RxBus.class.getDeclaredField("bus");
                bus.setAccessible(true);
                bus.set(RxBus.getInstance(), new SerializedSubject<>(PublishSubject.create()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
