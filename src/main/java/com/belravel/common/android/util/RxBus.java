package com.belravel.common.android.util;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/** The app's event bus: listeners register per event class and hear each event posted after. */
public final class RxBus {

    private static final RxBus INSTANCE = new RxBus();
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public <T> Subscription register(Class<T> eventClass, Action1<T> listener) {
        return bus.ofType(eventClass).subscribe(listener);
    }

    public void post(Object event) {
        bus.onNext(event);
    }
}
