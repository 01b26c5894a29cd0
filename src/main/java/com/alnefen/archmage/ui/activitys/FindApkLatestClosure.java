/*
 * An AspectJ around-closure whose run forwards its stored activity and join point, state[0] and
 * state[1], to HomeActivity.checkNetWrapper, which does the network check and the request.
 */
package com.alnefen.archmage.ui.activitys;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FindApkLatestClosure extends AroundClosure {
    public FindApkLatestClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        HomeActivity.checkNetWrapper((HomeActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
