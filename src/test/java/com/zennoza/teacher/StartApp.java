package com.zennoza.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on this machine (the README's start command; run by name, it is not one of the
 * tests): the stub server, then the launcher activity the manifest declares, under Robolectric
 * with DeviceRunner's device. Once the splash has passed, the screen it lands on is saved as
 * target/start-screen.png and its visible texts are printed.
 */
@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("stub server: " + System.getProperty("teacher.server"));
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent main = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity screen = start(main);
        System.out.println("started " + screen.getClass().getSimpleName());
        // The splash moves on after its delay; each screen it hands over to is started in turn.
        Screens.pass(2000);
        Intent next;
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            screen = start(next);
            Screens.pass(1000);
            System.out.println("landed on " + screen.getClass().getSimpleName());
        }
        File png = new File("target/start-screen.png");
        Screens.shoot(screen, png);
        System.out.println("screen saved: " + png.getAbsolutePath());
        System.out.println("texts shown:");
        for (String text : Screens.texts(screen)) {
            System.out.println("  " + text);
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        return Screens.start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }
}
