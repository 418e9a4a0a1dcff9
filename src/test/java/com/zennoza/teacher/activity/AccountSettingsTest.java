/*
 * Each test builds a profile screen for a freshly registered phone through ProfileTest.profile and
 * Flows.newPhone, then drives it with Screens against the stub server. The update check either
 * downloads the offered package and asks the system to view it as an Android package, or, once the
 * installed version code is set to 2, shows the up-to-date toast. Clearing the cache is checked by
 * the cache folder's file count and the shown size. Logging out is checked by the screen opened
 * next, the profile finishing and the stored user being gone.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.Flows;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.database.DatabaseController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** A9 and M3: log out, clear the cache, check for an update, download it and ask to install it. */
@RunWith(DeviceRunner.class)
public class AccountSettingsTest {

    @Test
    public void updateIsDownloadedAndInstalled() throws Exception {
        BasicUserInfoActivity profile = ProfileTest.profile(Flows.newPhone());
        tap(profile, R.id.tv_check_version);
        // The offer itself: the main screen's loading dialog may still be the latest one showing.
        Screens.waitFor("the new version is offered", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("2.0 新版本\n作业批改更快\n修复已知问题"));
        Dialog offer = ShadowDialog.getLatestDialog();
        // Tapping the offer's button1 starts the download; the install intent is then looked for
        // on the profile screen itself.
        tap(offer.findViewById(R.id.button1));

        Intent[] install = new Intent[1];
        // The array lets the lambda keep the intent it polled, since getNextStartedActivity hands
        // each intent out once; waiting the full answer window leaves time for the download.
        Screens.waitFor("the install is asked", () -> (install[0] = shadowOf(profile).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The intent's data path is the downloaded file: it must be named after app_name and be a
        // zip holding release.txt.
        File apk = new File(install[0].getData().getPath());
        assertEquals(profile.getString(R.string.app_name) + ".apk", apk.getName());
        try (ZipFile zip = new ZipFile(apk)) {
            assertTrue("the downloaded package is the server's release", zip.getEntry("release.txt") != null);
        }
    }

    @Test
    public void theNewestVersionIsToldSo() throws Exception {
        BasicUserInfoActivity profile = ProfileTest.profile(Flows.newPhone());
        // The installed app is already the server's newest release.
        android.content.pm.PackageInfo installed = profile.getPackageManager().getPackageInfo(profile.getPackageName(), 0);
        // Setting versionCode to 2 and installing this package info again makes the package
        // manager report that version to the update check.
        installed.versionCode = 2;
        shadowOf(profile.getPackageManager()).installPackage(installed);
        tap(profile, R.id.tv_check_version);
        // Only the toast's ending is matched, so text shown before soft_update_no does not fail
        // the wait.
        Screens.waitFor("the app says it is up to date", () -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
                .endsWith(profile.getString(R.string.soft_update_no)));
    }

    @Test
    public void clearCacheThenLogOut() throws Exception {
        BasicUserInfoActivity profile = ProfileTest.profile(Flows.newPhone());
        try (FileOutputStream out = new FileOutputStream(new File(profile.getExternalCacheDir(), "picture.jpg"))) {
            // With 300 KB in the cache, the shown size starting with "0" after clearing shows that
            // the clear took effect.
            out.write(new byte[300 * 1024]);
        }
        tap(profile, R.id.rl_clear_cache);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        Screens.waitForToast(profile.getString(R.string.clear_cache_success));
        // A null external cache folder counts as empty.
        assertEquals(0, profile.getExternalCacheDir() == null ? 0 : profile.getExternalCacheDir().list().length);
        assertTrue(((TextView) profile.findViewById(R.id.rl_clear_cache).findViewById(R.id.item_content)).getText().toString().startsWith("0"));

        tap(profile, R.id.tv_exit_current_account);
        // Logging out must open the login-or-register choice, finish the profile and leave no user
        // in the database.
        assertEquals(SelectLoginOrRegisterActivity.class.getName(), Screens.opened(profile).getComponent().getClassName());
        assertTrue(profile.isFinishing());
        assertNull(DatabaseController.getUserInfo(profile));
    }
}
