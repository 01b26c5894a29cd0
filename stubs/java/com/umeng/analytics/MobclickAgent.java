// Stand-in for Umeng analytics (com.umeng), which no registry serves: an analytics service, so this
// plain stand-in sends nothing and only logs the event.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        Log.d("MobclickAgent", "event " + eventId);
    }
}
