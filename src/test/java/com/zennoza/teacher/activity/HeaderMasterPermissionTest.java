/*
 * Checks that the head master's permission switch is saved both in local preferences and on the
 * school record read back from the stub, and that a reopened screen shows the saved value.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.waitFor;
import static com.zennoza.teacher.SignedIn.stub;
import static org.junit.Assert.assertEquals;

import com.vallavo.ui.widget.SwitchButton;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.common.BasePreference;

import org.junit.Test;
import org.junit.runner.RunWith;

/** J12: the head master turns the school's "teachers may add each other as friends" switch off and on again. */
@RunWith(DeviceRunner.class)
public class HeaderMasterPermissionTest {

    /**
     * True only when the raw JSON of the stub's school 1 record contains isAllowAll set to true.
     */
    private static boolean schoolAllows() throws Exception {
        return stub("/stub/school", "id", "1").contains("\"isAllowAll\":true");
    }

    @Test
    public void theSwitchIsKeptByTheSchool() throws Exception {
        MainActivity main = SchoolManager.headMaster(91, "13900000091");
        HeaderMasterPermissionActivity screen = SchoolManager.open(main, R.string.text_permission_manage, HeaderMasterPermissionActivity.class);
        SwitchButton allow = screen.findViewById(R.id.switch_button);
        assertEquals(BasePreference.getInstance().getAllowPermission(), allow.isChecked());

        // The array is built once, before any tap, so it holds the opposite of the starting state
        // and then the starting state. If the switch starts on, the loop expects off and then on
        // again. Each round waits for the preference to change before asking the server.
        for (boolean wanted : new boolean[]{!allow.isChecked(), allow.isChecked()}) {
            tap(allow);
            waitFor("the switch kept as " + wanted, () -> BasePreference.getInstance().getAllowPermission() == wanted);
            assertEquals(wanted, schoolAllows());
        }
        // A third tap leaves the switch flipped from where it began, so the reopened screen cannot
        // pass just by showing an unchanged default.
        tap(allow);
        waitFor("the switch kept", () -> BasePreference.getInstance().getAllowPermission() == allow.isChecked());
        HeaderMasterPermissionActivity again = Screens.start(HeaderMasterPermissionActivity.class);
        assertEquals(allow.isChecked(), ((SwitchButton) again.findViewById(R.id.switch_button)).isChecked());
        assertEquals(allow.isChecked(), schoolAllows());
    }
}
