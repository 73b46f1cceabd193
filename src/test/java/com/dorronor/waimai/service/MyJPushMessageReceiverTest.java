/*
 * Checks under Robolectric that the notification-arrived broadcast resolves to exactly one
 * receiver in this app, MyJPushMessageReceiver, and that delivering it leads to a log line under
 * tag "jyw".
 */
package com.dorronor.waimai.service;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push notification arriving reaches the manifest's receiver (the push service itself is a stand-in). */
@RunWith(RobolectricTestRunner.class)
public class MyJPushMessageReceiverTest {

    @Test
    public void theManifestsReceiverHandlesAnArrivingNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the package keeps both the query and the broadcast to this app's own receivers.
        Intent arrived = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(app.getPackageName());

        // Exactly one receiver must declare this action; two would make the delivery ambiguous and
        // none would fail the name check.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(arrived, 0);
        assertEquals(1, receivers.size());
        assertEquals(MyJPushMessageReceiver.class.getName(), receivers.get(0).activityInfo.name);

        // sendBroadcast only queues delivery on the main looper, so idling it is what runs the
        // receiver before the log is read.
        app.sendBroadcast(arrived);
        shadowOf(Looper.getMainLooper()).idle();
        // ShadowLog captures android.util.Log calls, and the message is matched by substring.
        assertTrue(ShadowLog.getLogsForTag("jyw").stream().anyMatch(log -> log.msg.contains("收到一条通知")));
    }
}
