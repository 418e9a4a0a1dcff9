/*
 * Registers a new head master through the app's screens and checks what the payment screen does
 * with an unpaid account and then with one recorded as paid. It also checks how the year picker it
 * leads to lays out and reads its ruler. Both tests start from a fresh phone number, so each
 * registers its own user. The second test feeds raw touch events straight into the ruler's scroll
 * view.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.Flows;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.Stub;
import com.zennoza.teacher.database.DatabaseController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** A7: an unpaid head master stays on the payment screen; once the payment is recorded, it opens the main screen. */
@RunWith(DeviceRunner.class)
public class HeadMasterPaymentTest {

    @Test
    public void unpaidStaysPaidGoesOn() throws Exception {
        RegisterNewActivity register = Screens.start(RegisterNewActivity.class);
        // The registration flow gets the true flag and a fresh number, and completeHeadMaster
        // returns the payment screen reached at its end.
        SelectPayMethodActivity pay = Flows.completeHeadMaster(Flows.register(register, true, Flows.newPhone()), "张校长");
        String notPaid = RuntimeEnvironment.getApplication().getString(R.string.text_not_vip_contact_us);
        Screens.waitForToast(notPaid);
        // Unpaid, the screen shows the not-paid toast but neither closes nor starts another
        // screen.
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());

        Screens.tap(pay, R.id.tv_self_to_pay);
        follow(pay, SelectUserYearActivity.class);
        assertFalse(pay.isFinishing());

        // The payment is recorded on the stub for the user id the app stored locally. A newly
        // started payment screen then moves on to the main screen, and the stored paid_flag reads
        // the string "true".
        Stub.markPaid(DatabaseController.getUserInfo(RuntimeEnvironment.getApplication()).userId);
        SelectPayMethodActivity again = Screens.start(SelectPayMethodActivity.class);
        follow(again, MainActivity.class);
        assertEquals("true", DatabaseController.getUserInfo(RuntimeEnvironment.getApplication()).paid_flag);
    }

    @Test
    public void theYearRulerReadsYearsFromThisOne() throws Exception {
        RegisterNewActivity register = Screens.start(RegisterNewActivity.class);
        SelectPayMethodActivity pay = Flows.completeHeadMaster(Flows.register(register, true, Flows.newPhone()), "李校长");
        Screens.tap(pay, R.id.tv_self_to_pay);
        SelectUserYearActivity years = follow(pay, SelectUserYearActivity.class);
        // The system gives the shown window the focus, on which the screen builds its ruler.
        years.onWindowFocusChanged(true);
        Screens.pass(200);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        LinearLayout ruler = years.findViewById(R.id.ll_horizontal_ruler);
        // Child 1 of the ruler carries this year and child 16 carries this year plus 15, so for a
        // year Y the ruler runs from Y to Y+15 across sixteen units.
        assertEquals(String.valueOf(thisYear), ((TextView) ruler.getChildAt(1).findViewById(R.id.hrulerunit)).getText().toString());
        assertEquals(String.valueOf(thisYear + 15), ((TextView) ruler.getChildAt(16).findViewById(R.id.hrulerunit)).getText().toString());

        // The finger drags the ruler to the left: the year under the centre shows above it.
        HorizontalScrollView scroll = years.findViewById(R.id.hs_select_stu_number);
        // All four events share one down time and are spaced 20 ms apart. The x values go 600, 450
        // and 150, and the finger lifts at 150, a 450-pixel drag to the left along the vertical
        // middle of the scroll view.
        long down = SystemClock.uptimeMillis();
        float y = scroll.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {600, 450, 150, 150};
        for (int i = 0; i < actions.length; i++) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, actions[i], xs[i], y, 0));
        }
        // The exact year depends on how far the drag scrolls, so the test checks only that it lies
        // within the ruler's sixteen years.
        int shown = Integer.parseInt(Screens.text(years, R.id.tv_select_year));
        assertTrue(String.valueOf(shown), shown >= thisYear && shown <= thisYear + 15);
    }
}
