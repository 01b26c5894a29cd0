package com.alnefen.archmage.application;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MyApp$AjcClosure1 extends AroundClosure {
    public MyApp$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Unpacks the instance and join point, then runs the onCreate body.
        MyApp.onCreateBody((MyApp) state[0], (JoinPoint) state[1]);
        return null;
    }
}
