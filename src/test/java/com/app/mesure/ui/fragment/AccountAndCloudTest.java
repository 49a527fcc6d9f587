/*
 * Exercises the account tab's register, login and logout dialogs, the per-minute upload of the
 * highest reading, and the cloud-records page, all against an HTTP server reached through the
 * proxy named in the system properties. Each test starts MainActivity through AppHost, keeps the
 * home and account fragments from mFragments, and opens the account tab. submit fills the newest
 * dialog's fields, presses its positive button and idles the looper. awaitToast polls, because
 * server replies come from background requests that finish after the tap. Names built from
 * System.nanoTime keep repeated runs against the same server from colliding.
 */
package com.app.mesure.ui.fragment;

import android.app.Fragment;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.mesure.AppHost;
import com.app.mesure.MyApplication;
import com.app.mesure.MyConstant;
import com.app.mesure.R;
import com.app.mesure.Thermometer;
import com.app.mesure.model.Config;
import com.app.mesure.ui.activity.MainActivity;
import com.app.mesure.util.ConfigUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 7 (account), the upload of job 4 and the cloud records of job 6, through the web server
 * stand-in (stubs/server), which the build runs as the tests' HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountAndCloudTest {
    private MainActivity main;
    private AccountFragment account;
    private HomeFragment home;
    private MyApplication app;

    @Before
    public void start() {
        main = AppHost.startMain();
        // The fragment array is ordered by tab: index 0 is home, index 1 is account.
        Fragment[] tabs = AppHost.field(main, "mFragments");
        home = (HomeFragment) tabs[0];
        account = (AccountFragment) tabs[1];
        app = (MyApplication) main.getApplication();
        // Every test begins on the account tab.
        click(R.id.main_bottom_bar_account);
    }

    /** Fills the latest dialog's fields, in order, and presses its positive button. */
    private MaterialDialog submit(int[] ids, String... values) {
        // Values pair with ids by index, so values must have at least as many entries as ids.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < ids.length; i++) {
            ((EditText) dialog.getCustomView().findViewById(ids[i])).setText(values[i]);
        }
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Idling runs the work the tap posted before the caller checks toasts or config.
        AppHost.idle();
        return dialog;
    }

    /**
     * The order of ids fixes the order of the values passed to submit.
     */
    private static final int[] LOGIN = {R.id.dialog_login_account, R.id.dialog_login_password};
    private static final int[] REGISTER = {R.id.dialog_register_account, R.id.dialog_register_password, R.id.dialog_register_retype};

    private void awaitToast(final int text) throws Exception {
        final String expected = main.getString(text);
        // The toast is polled instead of read once, since the reply arrives only after the network
        // call completes.
        AppHost.until(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void click(int id) {
        AppHost.click(main, id);
    }

    @Test
    public void registerOpensTheFilledLoginThenLogInAndOut() throws Exception {
        String name = "user" + System.nanoTime();
        click(R.id.account_register);
        submit(REGISTER, name, "secret", "secret");
        awaitToast(R.string.str_account_registered_successfully);
        // After a successful registration, the latest dialog is the login dialog, already filled
        // with the new name.
        MaterialDialog login = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(name, ((EditText) login.getCustomView().findViewById(R.id.dialog_login_account)).getText().toString());

        // Only the password is typed, so the account field keeps the name filled in by
        // registration.
        submit(new int[]{R.id.dialog_login_password}, "secret");
        awaitToast(R.string.str_account_login_successful);
        Config config = ConfigUtils.getConfig(main);
        assertEquals(name, config.getAccountUserName());
        assertFalse(config.getAccountUserID().isEmpty());
        assertEquals(name, account.mAccountState.getText().toString());
        assertFalse(login.isShowing());

        // With a user logged in, the login button opens a confirm dialog; its positive button must
        // empty both the saved name and the saved ID.
        click(R.id.account_login);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        config = ConfigUtils.getConfig(main);
        assertEquals("", config.getAccountUserName());
        assertEquals("", config.getAccountUserID());
        assertEquals(main.getString(R.string.str_account_tips_logout), account.mAccountState.getText().toString());
    }

    @Test
    public void refusedFormsAndServerRepliesShowTheirToasts() throws Exception {
        String name = "user" + System.nanoTime();
        click(R.id.account_register);
        // The empty-account, empty-password and mismatch checks give their toasts without a
        // request, so they are read at once; each submit reuses the latest dialog.
        submit(REGISTER, "", "secret", "secret");
        assertEquals(main.getString(R.string.str_account_empty_account), ShadowToast.getTextOfLatestToast());
        submit(REGISTER, name, "", "");
        assertEquals(main.getString(R.string.str_account_empty_password), ShadowToast.getTextOfLatestToast());
        submit(REGISTER, name, "secret", "other");
        assertEquals(main.getString(R.string.str_account_password_diff), ShadowToast.getTextOfLatestToast());
        submit(REGISTER, name, "secret", "secret");
        awaitToast(R.string.str_account_registered_successfully);
        ShadowDialog.getLatestDialog().dismiss();

        click(R.id.account_register);
        submit(REGISTER, name, "secret", "secret");
        // The server refuses a second registration of the same name.
        awaitToast(R.string.str_account_exists);
        ShadowDialog.getLatestDialog().dismiss();

        click(R.id.account_login);
        submit(LOGIN, name, "wrong");
        awaitToast(R.string.str_account_login_failed);
        assertEquals("", ConfigUtils.getConfig(main).getAccountUserID());

        String port = System.getProperty("http.proxyPort");
        // Pointing the proxy at port 1 makes the connection fail, which gives the network-error
        // toast; the finally block puts the old port back so later requests reach the server.
        System.setProperty("http.proxyPort", "1"); // nothing answers there
        try {
            submit(LOGIN, name, "secret");
            awaitToast(R.string.str_account_network_error);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertEquals("", ConfigUtils.getConfig(main).getAccountUserID());

        // The activity is recreated, as after a rotation, and the reply reaches the old tab
        AppHost.controller.recreate();
        // Running AsyncTask work on the calling thread delivers the login reply during the tap,
        // after the recreate, so it reaches the fragment of the old activity; the test passes if
        // nothing throws.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the request runs within the tap
        submit(LOGIN, name, "secret");
    }

    private String recordsPage(String userId) throws Exception {
        // The records URL takes the device uuid, the user ID and the unit, URL-encoded as UTF-8.
        URL url = new URL(String.format(MyConstant.webview_url, app.getUuid(), userId, URLEncoder.encode("℃", "UTF-8")));
        try (InputStream in = url.openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes the whole response a single token; an empty response would
            // throw NoSuchElementException.
            return scanner.useDelimiter("\\A").next();
        }
    }

    @Test
    public void aNewMinuteUploadsThePreviousMaximumForTheLoggedInUser() throws Exception {
        final String userId = "id" + System.nanoTime();
        // The user ID is written straight into the config, with no login.
        ConfigUtils.setConfig(main, MyConstant.SP_ACCOUNT_USER_ID, userId);
        Thermometer t = new Thermometer(80).connect(main);
        AppHost.nextSecond();
        // By the comments, raw 3650 and 3700 read 36.8 and 37.3, that is raw/100 plus 0.3.
        t.sendLive(3650); // 36.8 after compensation
        Thread.sleep(1000);
        t.sendLive(3700); // 37.3: this minute's maximum
        // Nothing is uploaded yet, so the page has no temperature cell.
        assertFalse(recordsPage(userId).contains("℃</td>"));

        // Moving the stored minute's timestamp back 60000 ms makes the next reading count as a new
        // minute, which uploads the held maximum of 37.3.
        long stamp = app.getMaxTemperaturePerMinute().getTimestamp() - 60000;
        app.getMaxTemperaturePerMinute().setTimestamp(stamp); // as if that minute had passed
        t.sendLive(3650);
        AppHost.until(() -> recordsPage(userId).contains("37.3℃"));
        // Only one upload happened, so the page must report exactly one record.
        assertTrue(recordsPage(userId).contains("1 records"));
    }

    @Test
    public void cloudRecordsAskToLogInFirstElseLoadTheServersPage() {
        click(R.id.main_bottom_bar_home);
        click(R.id.home_more);
        click(R.id.history_cloud);
        // With no user ID, the cloud button only shows a toast.
        assertEquals(main.getString(R.string.str_history_login_first), ShadowToast.getTextOfLatestToast());

        ConfigUtils.setConfig(main, MyConstant.SP_ACCOUNT_USER_ID, "7");
        click(R.id.main_bottom_bar_account);
        click(R.id.main_bottom_bar_home);
        click(R.id.home_more);
        click(R.id.history_cloud);
        // Child 1 of the history switcher is the cloud page, titled for cloud records.
        assertEquals(1, home.mHistorySwitcher.getDisplayedChild());
        assertEquals(main.getString(R.string.str_history_cloud_records), home.mHistoryTvTitle.getText().toString());
        // The URL loaded into the WebView carries the unit unencoded, as ℃.
        assertEquals("http://records.example/datatest.php?device=" + app.getUuid() + "&user_id=7&uint_type=℃",
                shadowOf(home.mHistoryWeb).getLastLoadedUrl());

        // The first back returns from the cloud page to the date page; the second leaves history
        // for the home page.
        click(R.id.history_back);
        assertEquals(0, home.mHistorySwitcher.getDisplayedChild());
        click(R.id.history_back);
        assertEquals(0, home.mHomeSwitcher.getDisplayedChild());
    }
}
