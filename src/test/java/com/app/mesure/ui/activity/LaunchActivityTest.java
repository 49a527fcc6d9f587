/*
 * Drives the launcher activity under Robolectric on a 360x640 dp xhdpi screen with native
 * graphics, along three permission paths. When everything is already granted, the launcher goes
 * straight to the main activity. When location is denied, it shows a toast and never starts the
 * main activity. When a rationale is due, a dialog comes before the request, and the next button
 * brings up a fresh dialog. The granted path also renders the main window into a bitmap and writes
 * it as a PNG. Each test builds its own LaunchActivity with setup(), so grants and rationale flags
 * must be set before that call.
 */
package com.app.mesure.ui.activity;

import android.Manifest;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.mesure.AppHost;
import com.app.mesure.R;
import com.app.mesure.ui.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launch job, and the app's start as a phone does it: the permissions a user grants, the launcher
 * activity, then the main screen, written to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchActivityTest {

    @Test
    public void grantedPermissionsLeadToMainActivityOnHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants go on the application shadow before the activity is built, so the permission
        // check run during setup already sees them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // getNextStartedActivity pops the queued intent; with every permission granted, the
        // launcher must have asked for MainActivity and be finishing itself.
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());

        // Robolectric records started intents but does not run them, so the main activity is built
        // separately through AppHost.
        MainActivity main = AppHost.startMain();
        // mFragments is read by reflection; index 0 must be the visible home tab and index 1 must
        // be hidden.
        Fragment[] tabs = AppHost.field(main, "mFragments");
        assertTrue(tabs[0] instanceof HomeFragment && tabs[0].isVisible() && !tabs[1].isVisible());
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_temperature_maximum).getVisibility());

        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; at xhdpi, 2 px per dp, the qualifier's
        // 360x640 dp screen is 720x1280 px.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // mkdirs creates the target folder if it is absent, since FileOutputStream cannot create
        // missing parents.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void deniedLocationShowsItsToastAndStops() {
        // Nothing is granted here, so setup makes a request, and its first permission must be fine
        // location.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        String[] asked = shadowOf(launch).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);

        // The shadow never answers a permission request by itself, so the denial is fed in by
        // hand.
        launch.onRequestPermissionsResult(0, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(launch.getString(R.string.str_permission_denied_location), ShadowToast.getTextOfLatestToast());
        // Drains every queued intent; none may name MainActivity, and an intent with no component
        // yields null, which passes.
        for (Intent started; (started = shadowOf(launch).getNextStartedActivity()) != null; ) {
            assertNotEquals(MainActivity.class.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
        }
    }

    @Test
    public void rationaleDialogAsksForThePermissionAndNextStartsTheChainAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // The rationale flag is set before the build, so the activity shows its explanation dialog
        // instead of requesting straight away.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        MaterialDialog rationale = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(launch.getString(R.string.str_launch_location), rationale.getContentView().getText().toString());
        // No request has been made yet; it only follows the dialog's positive button.
        assertNull(shadowOf(launch).getLastRequestedPermission());

        rationale.getActionButton(DialogAction.POSITIVE).performClick();
        String[] asked = shadowOf(launch).getLastRequestedPermission().requestedPermissions;
        launch.onRequestPermissionsResult(0, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(launch.getString(R.string.str_permission_denied_location), ShadowToast.getTextOfLatestToast());

        // The next button restarts the chain, which must show a new dialog rather than the old
        // one.
        launch.findViewById(R.id.launch_next).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != rationale && ShadowDialog.getLatestDialog().isShowing());
    }
}
