package com.alnefen.archmage.aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;

import com.alnefen.archmage.R;

import java.lang.reflect.Proxy;

import org.aspectj.lang.ProceedingJoinPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckNetAspectTest {

    private int mProceeded;

    private ProceedingJoinPoint joinPoint() {
        return (ProceedingJoinPoint) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ProceedingJoinPoint.class}, (proxy, method, args) -> {
                    if (method.getName().equals("proceed")) {
                        mProceeded++;
                    }
                    return null;
                });
    }

    private void setConnected(boolean connected) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected
                ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void offlineSkipsTheMethodWithTheNetworkHint() throws Throwable {
        setConnected(false);
        CheckNetAspect.aspectOf().aroundJoinPoint(joinPoint(), null);
        ShadowLooper.idleMainLooper();
        assertEquals(0, mProceeded);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.common_network_hint),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlineRunsTheMethod() throws Throwable {
        setConnected(true);
        CheckNetAspect.aspectOf().aroundJoinPoint(joinPoint(), null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, mProceeded);
        assertNull(ShadowToast.getLatestToast());
    }
}
