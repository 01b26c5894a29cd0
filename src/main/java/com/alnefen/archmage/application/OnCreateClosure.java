/*
 * Around closure that runs MyApp.onCreateBody with the app and the join point stored in its state
 * array at construction. The args passed to run are ignored.
 */
package com.alnefen.archmage.application;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateClosure extends AroundClosure {
    public OnCreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        MyApp.onCreateBody((MyApp) state[0], (JoinPoint) state[1]);
        return null;
    }
}
