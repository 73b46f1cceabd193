/* Stand-in for Meiqia: not served by any registry; only the members this app calls. */
package com.meiqia.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnGetMessageListCallback;

import java.util.ArrayList;

/** No customer-service chat can be reached: there are never unread messages and no service to close. */
public class MQManager {
    private static final MQManager INSTANCE = new MQManager();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MQManager getInstance(Context context) {
        return INSTANCE;
    }

    /** Answers an empty list, on the main thread. */
    public void getUnreadMessages(final OnGetMessageListCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new ArrayList<MQMessage>());
            }
        });
    }

    public void closeMeiqiaService() {
    }
}
