/*
 * Exercises the card verification screen, started with a payment client secret in the "secret"
 * extra. What is in the card widget decides whether pressing validate launches Stripe's
 * confirmation activity. The first test enters a refused number, lets time pass, then enters a
 * valid one. It feeds the result of Stripe's relay activity back into the screen and checks that
 * the button resets and the screen stays open. The permission tests call the request helper and
 * the result callback directly, on separate instances, to see where an answer is delivered.
 */
package com.dorronor.waimai.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.dorronor.common.listener.PermissionListener;
import com.dorronor.waimai.R;
import com.stripe.android.view.CardInputWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Stripe card check: an incomplete card sends nothing; a valid one goes to Stripe, which answers "not paid" and the screen stays. */
@RunWith(RobolectricTestRunner.class)
public class Request3dValidateActivityTest {

    @Test
    public void aCardCheckThatStripeDoesNotPassKeepsTheScreenOpen() {
        // This secret must reappear unchanged as the client_secret extra of the intent the screen
        // launches.
        Intent intent = new Intent().putExtra("secret", "pi_1_secret_2");
        Request3dValidateActivity activity = Robolectric.buildActivity(Request3dValidateActivity.class, intent).setup().get();
        assertEquals("信用卡身份验证", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        CardInputWidget card = activity.findViewById(R.id.card_input_weight);
        TextView validate = activity.findViewById(R.id.tv_validate);

        // Differs from the accepted number used further down only in its last digit, and the click
        // must start no activity.
        card.setCardNumber("4242424242424241");
        card.setExpiryDate(12, 2030);
        card.setCvcCode("123");
        validate.performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Seven seconds of looper time pass before the test checks that the button is enabled
        // again after the refused attempt.
        shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7));
        assertTrue(validate.isEnabled());
        // The widget takes the number with spaces between digit groups.
        card.setCardNumber("4242 4242 4242 4242");
        validate.performClick();
        // The label switches to the in-progress text as soon as confirmation is launched, before
        // any result comes back.
        assertEquals("验证中", validate.getText().toString());
        ShadowActivity.IntentForResult confirm = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("pi_1_secret_2", confirm.intent.getStringExtra("client_secret"));
        // Stripe's relay activity is run with the very intent the screen launched, so its own
        // result code and data, not hand-made ones, are delivered back.
        com.stripe.android.view.PaymentRelayActivity relay =
                Robolectric.buildActivity(com.stripe.android.view.PaymentRelayActivity.class, confirm.intent).setup().get();
        shadowOf(activity).receiveResult(confirm.intent, shadowOf(relay).getResultCode(), shadowOf(relay).getResultIntent());
        // Once the not-paid answer arrives, the label returns to its initial text and the activity
        // does not finish.
        assertEquals("验证并付款", validate.getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPermissionAskedBelowTheTopScreenReportsToItsListener() {
        // Built in this order, so the second instance is the most recent one.
        Request3dValidateActivity below = Robolectric.buildActivity(Request3dValidateActivity.class).setup().get();
        Request3dValidateActivity top = Robolectric.buildActivity(Request3dValidateActivity.class).setup().get();
        // Collects the listener calls so the assertion can check for exactly one granted call and
        // no denied call.
        List<String> results = new ArrayList<>();
        below.requestRuntimePermission(new String[]{Manifest.permission.CAMERA}, new PermissionListener() {
            @Override
            public void onGranted() {
                results.add("granted");
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                results.add("denied");
            }
        });
        // the request goes to the top screen, so the answer arrives there
        top.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The answer is given with request code 1; a single "granted" entry shows that the
        // listener on the lower instance ran once.
        assertEquals(List.of("granted"), results);
    }

    @Test
    public void aPermissionAnswerForARecreatedScreenIsDropped() {
        // No request was made on this instance, so the answer has no listener waiting for it; the
        // test only checks that delivering it neither throws nor finishes the screen.
        Request3dValidateActivity activity = Robolectric.buildActivity(Request3dValidateActivity.class).setup().get();
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(activity.isFinishing());
    }
}
