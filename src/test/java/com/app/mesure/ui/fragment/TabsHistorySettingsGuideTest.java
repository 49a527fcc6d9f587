/*
 * Covers the bottom-bar tabs with the back key, history by date, the settings popups, the
 * clear-data dialog and the guide. assertTab checks that, for each tab index, the application's
 * current-fragment index, the fragment's visibility, the checked icon and the indicator colour all
 * agree, using parallel arrays indexed by tab. Readings are inserted straight into the
 * TemperatureDao, and calendar dates are chosen by invoking MaterialCalendarView's onDateClicked
 * through reflection. Each back press calls onKeyDown and then idles the looper.
 */
package com.app.mesure.ui.fragment;

import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.mesure.AppHost;
import com.app.mesure.MyApplication;
import com.app.mesure.R;
import com.app.mesure.Thermometer;
import com.app.mesure.database.Temperature;
import com.app.mesure.database.TemperatureDao;
import com.app.mesure.model.Config;
import com.app.mesure.ui.activity.MainActivity;
import com.app.mesure.util.ConfigUtils;
import com.app.mesure.util.TimeUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.app.mesure.AppHost.advance;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 2 (tabs and back key), 6 (history by date), 9 (settings) and 10 (guide).
 */
@RunWith(RobolectricTestRunner.class)
public class TabsHistorySettingsGuideTest {
    /**
     * The arrays are parallel: entry i of each belongs to the same tab, and i matches the
     * mFragments index and getCurrentFragment.
     */
    private static final int[] TABS = {R.id.main_bottom_bar_home, R.id.main_bottom_bar_account,
            R.id.main_bottom_bar_device, R.id.main_bottom_bar_setting, R.id.main_bottom_bar_guide};
    private static final int[] ICONS = {R.id.main_nav_home_icon, R.id.main_nav_account_icon,
            R.id.main_nav_device_icon, R.id.main_nav_setting_icon, R.id.main_nav_guide_icon};
    private static final int[] INDICATORS = {R.id.main_nav_home_indicator, R.id.main_nav_account_indicator,
            R.id.main_nav_device_indicator, R.id.main_nav_setting_indicator, R.id.main_nav_guide_indicator};
    private static final int[] CHECKED = {R.drawable.ic_home_checked, R.drawable.ic_account_checked,
            R.drawable.ic_device_checked, R.drawable.ic_setting_checked, R.drawable.ic_guide_checked};

    private MainActivity main;
    private Fragment[] tabs;
    private MyApplication app;

    @Before
    public void start() {
        main = AppHost.startMain();
        tabs = AppHost.field(main, "mFragments");
        app = (MyApplication) main.getApplication();
    }

    private void click(int id) {
        AppHost.click(main, id);
    }

    private void back() {
        // Calls onKeyDown directly with a key-down event instead of dispatching it through the
        // window.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHost.idle();
    }

    private void assertTab(int tab) {
        assertEquals(tab, app.getCurrentFragment());
        for (int i = 0; i < TABS.length; i++) {
            // Only the chosen tab may be visible, have its checked icon and wear the main colour.
            assertEquals(i == tab, tabs[i].isVisible());
            int icon = AppHost.icon(((ImageView) main.findViewById(ICONS[i])).getDrawable());
            assertEquals(i == tab, icon == CHECKED[i]);
            // The indicator's background is cast to ColorDrawable, so any other kind of background
            // would throw.
            int colour = ((ColorDrawable) main.findViewById(INDICATORS[i]).getBackground()).getColor();
            assertEquals(i == tab, colour == main.getResources().getColor(R.color.mColorMain));
        }
    }

    @Test
    public void eachTabShowsItsFragmentAndBackReturnsHomeThenOffersExit() {
        // Runs over tabs 1 to 4; back from any of them must return to home.
        for (int tab = 1; tab < TABS.length; tab++) {
            click(TABS[tab]);
            assertTab(tab);
            back();
            assertTab(0);
        }
        // Recreated, as after a rotation, the activity takes back the fragments it had
        main = AppHost.controller.recreate().get();
        // The recreated activity holds its own array, so mFragments must be read again.
        tabs = AppHost.field(main, "mFragments");
        click(TABS[2]);
        assertTab(2);
        back();
        assertTab(0);
        // Back on the home tab opens the exit dialog, with its prompt checkbox checked, and leaves
        // the activity open.
        back();
        MaterialDialog exit = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertTrue(exit.isPromptCheckBoxChecked());
        assertFalse(main.isFinishing());
    }

    private static void store(TemperatureDao dao, Calendar when, float value) {
        // sConvertTimeMillisToInts splits the time into three ints, stored as the reading's three
        // day columns.
        int[] day = TimeUtils.sConvertTimeMillisToInts(when.getTimeInMillis());
        dao.insert(new Temperature(null, when.getTimeInMillis(), day[0], day[1], day[2], value, false));
    }

    private void choose(HomeFragment home, CalendarDay day) throws Exception {
        // onDateClicked is not public, so it is made accessible and invoked with selected set to
        // true.
        Method clicked = MaterialCalendarView.class.getDeclaredMethod("onDateClicked", CalendarDay.class, boolean.class);
        clicked.setAccessible(true);
        clicked.invoke(home.mHistoryCalendar, day, true);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void historyShowsTodayThenAChosenDateOrNoRecordsAndBackGoesAPageAtATime() throws Exception {
        final HomeFragment home = (HomeFragment) tabs[0];
        TemperatureDao dao = app.getDaoSession().getTemperatureDao();
        Calendar now = Calendar.getInstance();
        store(dao, now, 36.8f);
        Calendar earlier = Calendar.getInstance();
        // Two readings 10 s apart three days ago, one today and none yesterday give counts of 2, 1
        // and 0.
        earlier.add(Calendar.DAY_OF_MONTH, -3);
        store(dao, earlier, 37.1f);
        earlier.add(Calendar.SECOND, 10);
        store(dao, earlier, 37.2f);

        click(R.id.home_more);
        assertEquals(1, home.mHomeSwitcher.getDisplayedChild());
        // The chart is polled because it loads after the page opens; today has one entry.
        AppHost.until(() -> home.mHistoryChart.getLineData() != null && home.mHistoryChart.getLineData().getEntryCount() == 1);
        // The calendar and the chart share the page, and the chart is high enough to read.
        assertTrue(home.mHistoryCalendar.getHeight() > 0);
        // The test's screen qualifier gives the page a real size, so these heights are measured
        // rather than zero.
        assertTrue(home.mHistoryChart.getHeight() >= 300);

        choose(home, CalendarDay.from(earlier));
        AppHost.until(() -> home.mHistoryChart.getLineData().getEntryCount() == 2);

        final Calendar empty = Calendar.getInstance();
        empty.add(Calendar.DAY_OF_MONTH, -1);
        choose(home, CalendarDay.from(empty));
        AppHost.until(() -> home.mHistoryChart.getLineData() == null);
        // A day with no records clears the chart data and shows a zero-padded date; MONTH is
        // 0-based, so March, which is 2, prints as 03.
        assertEquals(String.format("%04d-%02d-%02d no temperature records", empty.get(Calendar.YEAR),
                empty.get(Calendar.MONTH) + 1, empty.get(Calendar.DAY_OF_MONTH)), home.mHistoryChart.getNoDataText());

        // The first back leaves the history page for home, and the next opens the exit dialog.
        back();
        assertEquals(0, home.mHomeSwitcher.getDisplayedChild());
        back();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens a row's popup from its switch and picks the first or second item. */
    private void choose(int row, int item) {
        click(row);
        // The popup is the latest PopupWindow recorded on the application shadow.
        View popup = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(item).performClick();
        AppHost.idle();
    }

    @Test
    public void settingsPopupsSaveAndShowTheirChoiceAndHomeFollowsTheUnit() {
        SettingFragment settings = (SettingFragment) tabs[3];
        HomeFragment home = (HomeFragment) tabs[0];
        // A reading is sent first so home has values to convert: 36.8℃ × 9/5 + 32 = 98.24℉, and
        // 113.0℉ is 45.0℃.
        new Thermometer(80).connect(main).sendLive(3650);
        click(R.id.main_bottom_bar_setting);

        // The second item of each popup means ℉, Off, Off and Remote, which leaves all four config
        // flags false.
        choose(R.id.setting_unit_switch, R.id.item_setting_02);
        choose(R.id.setting_limit_state, R.id.item_setting_02);
        choose(R.id.setting_connection_switch, R.id.item_setting_02);
        choose(R.id.setting_mode_switch, R.id.item_setting_02);
        Config config = ConfigUtils.getConfig(main);
        assertFalse(config.isDefaultUnit() || config.isAlarmLimit() || config.isAlarmConnection() || config.isLocalMode());
        assertEquals("℉", settings.mSettingTvUnit.getText().toString());
        assertEquals("Off", settings.mSettingTvLimit.getText().toString());
        assertEquals("Off", settings.mSettingTvConnection.getText().toString());
        assertEquals("Remote", settings.mSettingTvMode.getText().toString());
        // Changing the mode toasts the new mode's name.
        assertEquals("Remote", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(main.getApplication()).getLatestPopupWindow().isShowing());

        click(R.id.main_bottom_bar_home);
        assertEquals("98.24℉", home.mHomeTvCurrent.getText().toString());
        assertEquals("113.0℉", home.mHomeTvMaximum.getText().toString());
    }

    @Test
    public void aSwitchFromRemoteToLocalModeLetsReadingsKeepTheLink() {
        ConfigUtils.setConfig(main, "SP_SETTING_MODE", false);
        // The mode is saved as false before this restart, so the new main activity starts in
        // remote mode.
        main = AppHost.startMain(); // started in remote mode
        click(R.id.main_bottom_bar_setting);
        choose(R.id.setting_mode_switch, R.id.item_setting_01);

        Thermometer t = new Thermometer(80).connect(main);
        // A last-online time 16 s old, followed by a reading and a tick, must still leave the app
        // connected after the switch to local mode.
        app.setLastOnlineDataReceiveTime(System.currentTimeMillis() - 16000);
        t.sendLive(3650);
        Thermometer.tick(main);
        assertTrue(app.isConnected());
    }

    private void clearData(int choice) {
        click(R.id.setting_clear);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Index 0 resets the settings; index 1 deletes readings.
        dialog.setSelectedIndex(choice);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        AppHost.idle();
    }

    @Test
    public void clearDataResetsTheSettingsOrDeletesEveryReading() {
        SettingFragment settings = (SettingFragment) tabs[3];
        TemperatureDao dao = app.getDaoSession().getTemperatureDao();
        store(dao, Calendar.getInstance(), 36.8f);
        click(R.id.main_bottom_bar_setting);
        choose(R.id.setting_unit_switch, R.id.item_setting_02);

        clearData(0);
        // The reset returns the unit to ℃ in the saved config, in the application's copy and on
        // the label, and keeps the stored reading.
        assertTrue(ConfigUtils.getConfig(main).isDefaultUnit());
        assertTrue(app.getConfig().isDefaultUnit());
        assertEquals("℃", settings.mSettingTvUnit.getText().toString());
        assertEquals(1, dao.count());

        clearData(1);
        assertEquals(0, dao.count());
    }

    @Test
    public void guideUpdateCheckAndCommonProblems() {
        GuideFragment guide = (GuideFragment) tabs[4];
        click(R.id.main_bottom_bar_guide);

        click(R.id.guide_update);
        MaterialDialog update = (MaterialDialog) ShadowDialog.getLatestDialog();
        update.getActionButton(DialogAction.NEGATIVE).performClick();
        // After the negative button and six seconds, the dialog is gone and the button keeps its
        // update text.
        advance(6);
        assertFalse(update.isShowing());
        assertEquals(main.getString(R.string.str_guide_update), guide.mGuideBtnUpdate.getText().toString());

        click(R.id.guide_update);
        update = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // Left alone, the check closes within five seconds and the button switches to the
        // last-version text.
        advance(5);
        assertFalse(update.isShowing());
        assertEquals(main.getString(R.string.str_guide_last_version), guide.mGuideBtnUpdate.getText().toString());

        click(R.id.guide_problem);
        assertEquals(1, guide.mGuideSwitcher.getDisplayedChild());
        assertEquals(main.getString(R.string.str_guide_common_problems), guide.mGuideTvTitle.getText().toString());
        // Back on the problems page returns to the guide's first page and stays on tab 4; a second
        // back goes home.
        back();
        assertEquals(0, guide.mGuideSwitcher.getDisplayedChild());
        assertEquals(4, app.getCurrentFragment());
        back();
        assertEquals(0, app.getCurrentFragment());
    }
}
