// Stand-in for EasyHttp (com.hjq.http), which no registry serves: written from the app's callers.
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.PostRequest;

/**
 * Entry point: EasyHttp.post(owner).api(request).request(callback).
 */
public final class EasyHttp {

    private EasyHttp() {
    }

    /**
     * A POST request whose callbacks live as long as the owner.
     */
    public static PostRequest post(LifecycleOwner lifecycleOwner) {
        return new PostRequest(lifecycleOwner);
    }
}
