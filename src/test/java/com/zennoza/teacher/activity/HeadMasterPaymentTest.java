package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.Flows;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.Stub;
import com.zennoza.teacher.database.DatabaseController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** A7: an unpaid head master stays on the payment screen; once the payment is recorded, it opens the main screen. */
@RunWith(DeviceRunner.class)
public class HeadMasterPaymentTest {

    @Test
    public void unpaidStaysPaidGoesOn() throws Exception {
        RegisterNewActivity register = Screens.start(RegisterNewActivity.class);
        SelectPayMethodActivity pay = Flows.completeHeadMaster(Flows.register(register, true, Flows.newPhone()), "张校长");
        String notPaid = RuntimeEnvironment.getApplication().getString(R.string.text_not_vip_contact_us);
        Screens.waitForToast(notPaid);
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());

        Screens.tap(pay, R.id.tv_self_to_pay);
        follow(pay, SelectUserYearActivity.class);
        assertFalse(pay.isFinishing());

        Stub.markPaid(DatabaseController.getUserInfo(RuntimeEnvironment.getApplication()).userId);
        SelectPayMethodActivity again = Screens.start(SelectPayMethodActivity.class);
        follow(again, MainActivity.class);
        assertEquals("true", DatabaseController.getUserInfo(RuntimeEnvironment.getApplication()).paid_flag);
    }
}
