/*
 * Drives ChangeBindPhoneActivity under Robolectric against one BackendServer that is started once
 * for the class and closed after the last test. The main test seeds a session token and a stored
 * user, then types a number that is too short and a valid one, and sends the code. It then enters
 * SMS_CODE and expects the screen to finish with RESULT_OK, with both the token and the stored
 * user cleared. The other two tests use toStepTwoAndBack to rebuild the first step's view. They
 * check that the code menu hangs on the new label and that a default code answered after the step
 * is left does not disturb step two.
 */
package com.dorronor.waimai.fragment;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.dorronor.common.model.Data;
import com.dorronor.common.utils.Api;
import com.dorronor.testsupport.BackendServer;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.ChangeBindPhoneActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import static com.dorronor.common.activity.Login2ActivityTest.SMS_CODE;
import static com.dorronor.common.activity.Login2ActivityTest.click;
import static com.dorronor.common.activity.Login2ActivityTest.text;
import static com.dorronor.common.activity.Login2ActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Changing the bound phone: the new number gets a code (step 1), the code changes the number (step 2); the session
 * then ends and the screen closes with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeBindPhoneTest {
    /**
     * Shared by every test in the class, and each test calls server.use() before it builds the
     * activity.
     */
    static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Test
    public void changesTheBoundPhone() throws Exception {
        server.use();
        // The token and the Hawk "user" entry are set here because the last two assertions expect
        // both to be gone after a successful change.
        Api.TOKEN = "tok-anna-0001";
        Data anna = new Data();
        anna.mobile = "3331234567";
        Hawk.put("user", anna);
        ChangeBindPhoneActivity activity = Robolectric.buildActivity(ChangeBindPhoneActivity.class).setup().get();
        // Idles the main looper so that work posted during setup has run before the current-phone
        // label is read; the service phone comes from the server, so it is polled instead.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前绑定手机号：3331234567", text(activity, R.id.tvCurrentPhone));
        BackendServer.waitFor(() -> "+39 02 1234567".equals(text(activity, R.id.tvServicePhone)));

        // Five digits must leave the next button disabled, while the ten-digit number typed below
        // is accepted and clicked.
        type(activity, R.id.etNewPhone, "12345");
        assertFalse(activity.findViewById(R.id.tvNextStep).isEnabled());
        type(activity, R.id.etNewPhone, "3330001111");
        click(activity, R.id.tvNextStep);
        // tvNewPhone exists only in the second step's layout, so polling until it can be found
        // marks the end of the navigation.
        BackendServer.waitFor(() -> activity.findViewById(R.id.tvNewPhone) != null);
        // The second step shows the entered number with a "39-" prefix in front of it.
        assertEquals("39-3330001111", text(activity, R.id.tvNewPhone));
        // Right after the code has been requested, the retry button is disabled.
        assertFalse(activity.findViewById(R.id.tvRetry).isEnabled());

        type(activity, R.id.etValidateCode, SMS_CODE);
        assertTrue(activity.findViewById(R.id.tvSubmit).isEnabled());
        click(activity, R.id.tvSubmit);
        // The screen finishes only after the server has answered the submit, so isFinishing is
        // polled rather than checked at once.
        BackendServer.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull(Api.TOKEN);
        assertNull(Hawk.get("user"));
    }

    /** Goes to the second step and back without running the main loop: the first step's view is built anew. */
    private static void toStepTwoAndBack(ChangeBindPhoneActivity activity) {
        // The nav host's child FragmentManager holds the step fragments, so its pending
        // transactions are the ones that carry out each navigation.
        NavController nav = Navigation.findNavController(activity, R.id.navHostFragment);
        FragmentManager steps = activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment).getChildFragmentManager();
        nav.navigate(R.id.action_next_step);
        // executePendingTransactions applies each move at once without idling the looper, so the
        // pop back builds a fresh first-step view while work that the old one posted is still
        // waiting.
        steps.executePendingTransactions();
        nav.popBackStack();
        steps.executePendingTransactions();
    }

    @Test
    public void theCodeMenuOfARebuiltFirstStepHangsOnItsNewLabel() throws Exception {
        server.use();
        ChangeBindPhoneActivity activity = Robolectric.buildActivity(ChangeBindPhoneActivity.class).setup().get();
        click(activity, R.id.tvInternationalCode);
        // The first popup is dismissed so that getLatestPopupMenu below returns the one opened
        // from the rebuilt label.
        ShadowPopupMenu.getLatestPopupMenu().dismiss();

        toStepTwoAndBack(activity);
        click(activity, R.id.tvInternationalCode);
        View label = activity.findViewById(R.id.tvInternationalCode);
        // mAnchor is read by reflection, and assertSame checks that it is the very label object
        // now in the view; a menu still tied to the destroyed label would hold a different object.
        assertSame(label, ReflectionHelpers.getField(ShadowPopupMenu.getLatestPopupMenu(), "mAnchor"));
    }

    @Test
    public void aDefaultCodeArrivingAfterTheFirstStepIsLeftIsNotShown() throws Exception {
        server.use();
        ChangeBindPhoneActivity activity = Robolectric.buildActivity(ChangeBindPhoneActivity.class).setup().get();
        // the rebuilt first step asks for the default code and is left before the answer is handled
        toStepTwoAndBack(activity);
        // Leaves the rebuilt first step right away, before its default-code request has been
        // answered and handled.
        Navigation.findNavController(activity, R.id.navHostFragment).navigate(R.id.action_next_step);
        activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment).getChildFragmentManager().executePendingTransactions();
        // waitFor runs for 1.5 s of wall time so that the late answer can arrive and be processed;
        // the second step's view must still be present afterwards.
        long end = System.currentTimeMillis() + 1500;
        BackendServer.waitFor(() -> System.currentTimeMillis() > end);
        assertNotNull(activity.findViewById(R.id.tvNewPhone));
    }
}
