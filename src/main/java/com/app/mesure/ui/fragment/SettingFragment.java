/*
 * Shows four two-choice settings (unit, limit alarm, connection alarm, mode) and a clear-data
 * dialog. onCreateView binds the views, builds mStates in TYPE order, then fills each label from
 * the stored config through initSettings. Tapping a label or its switch opens a popup under that
 * label with two options. The option's listener dismisses the popup, writes the choice with
 * ConfigUtils, updates the label, and pushes a freshly read config to mApplication. The clear
 * dialog either resets the config and redraws the labels, or calls deleteAll on mTemperatureDao.
 */
package com.app.mesure.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.mesure.MyConstant;
import com.app.mesure.R;
import com.app.mesure.model.Config;
import com.app.mesure.ui.widget.PopWindow;
import com.app.mesure.util.ConfigUtils;
import com.app.mesure.util.DialogUtils;
import com.app.mesure.util.ToastUtils;

/**
 * 界面:设置
 */
public class SettingFragment extends BaseFragment {

    /**
     * The TYPE values double as indexes into mStates, so each one must match the position of its
     * label in the array built in onCreateView.
     */
    private static final int TYPE_UNIT = 0;
    private static final int TYPE_LIMIT = 1;
    private static final int TYPE_CONNECTION = 2;
    private static final int TYPE_MODE = 3;

    /**
     * Holds the most recently shown popup so the option listeners can dismiss it. It stays null
     * until the first showPopWindow call, hence the null checks in the listeners.
     */
    private PopWindow mPopWindow;

    /**
     * State labels ordered by TYPE constant, letting a listener or showPopWindow reach a label by
     * type alone.
     */
    private TextView[] mStates;

    @BindView(R.id.setting_unit_switch)
    ImageButton mSettingIbUnit;

    @BindView(R.id.setting_limit_switch)
    ImageButton mSettingIbLimit;

    @BindView(R.id.setting_connection_switch)
    ImageButton mSettingIbConnection;

    @BindView(R.id.setting_mode_switch)
    ImageButton mSettingIbMode;

    @BindView(R.id.setting_unit_state)
    TextView mSettingTvUnit;

    @BindView(R.id.setting_limit_state)
    TextView mSettingTvLimit;

    @BindView(R.id.setting_connection_state)
    TextView mSettingTvConnection;

    @BindView(R.id.setting_mode_state)
    TextView mSettingTvMode;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        ButterKnife.bind(this, view);

        // Must run after ButterKnife.bind, or the array would hold nulls; the order gives index 0
        // unit, 1 limit, 2 connection, 3 mode.
        mStates = new TextView[]{mSettingTvUnit, mSettingTvLimit, mSettingTvConnection, mSettingTvMode};

        // Runs after binding because it writes straight into the bound TextViews.
        initSettings();

        return view;
    }

    /**
     * Reads the config anew on every call and maps each boolean onto a label. It is also reused
     * after a reset to redraw all four labels.
     */
    private void initSettings() {
        Config config = ConfigUtils.getConfig(mActivity);
        // true shows the Celsius text and false the Fahrenheit text, the same mapping
        // mUnitClickListener writes.
        if (config.isDefaultUnit()) {
            mSettingTvUnit.setText(R.string.str_setting_c);
        } else {
            mSettingTvUnit.setText(R.string.str_setting_f);
        }

        if (config.isAlarmLimit()) {
            mSettingTvLimit.setText(R.string.str_setting_on);
        } else {
            mSettingTvLimit.setText(R.string.str_setting_off);
        }

        if (config.isAlarmConnection()) {
            mSettingTvConnection.setText(R.string.str_setting_on);
        } else {
            mSettingTvConnection.setText(R.string.str_setting_off);
        }

        // true maps to local and false to remote, matching what mModeClickListener stores.
        if (config.isLocalMode()) {
            mSettingTvMode.setText(R.string.str_setting_local);
        } else {
            mSettingTvMode.setText(R.string.str_setting_remote);
        }
    }

    /**
     * Each setting's label and switch open the same popup type, so the user can tap either one.
     */
    @OnClick({R.id.setting_unit_state, R.id.setting_unit_switch,
            R.id.setting_limit_state, R.id.setting_limit_switch,
            R.id.setting_connection_state, R.id.setting_connection_switch,
            R.id.setting_mode_state, R.id.setting_mode_switch,
            R.id.setting_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_unit_state:
            case R.id.setting_unit_switch:
                showPopWindow(TYPE_UNIT);
                break;

            case R.id.setting_limit_state:
            case R.id.setting_limit_switch:
                showPopWindow(TYPE_LIMIT);
                break;

            case R.id.setting_connection_state:
            case R.id.setting_connection_switch:
                showPopWindow(TYPE_CONNECTION);
                break;

            case R.id.setting_mode_state:
            case R.id.setting_mode_switch:
                showPopWindow(TYPE_MODE);
                break;

            case R.id.setting_clear:
                DialogUtils.createDialogBuilder(mActivity)
                        .items(R.array.clear_data)
                        .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                return false;
                            }
                        })
                        .positiveText(R.string.str_setting_delete)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The dialog is dismissed before the chosen action runs.
                                dialog.dismiss();

                                // Index 0 resets the settings and index 1 deletes the stored
                                // records; any other index does nothing.
                                switch (dialog.getSelectedIndex()) {
                                    case 0:
                                        // The reset is written first, then re-read for
                                        // mApplication, then shown by initSettings, so the labels
                                        // and the held config both reflect the reset values.
                                        ConfigUtils.resetConfig(mActivity);
                                        mApplication.setConfig(ConfigUtils.getConfig(mActivity));
                                        initSettings();
                                        break;
                                    case 1:
                                        mTemperatureDao.deleteAll();
                                        break;
                                }
                            }
                        })
                        .negativeText(R.string.str_cancel)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * Shared by both popup options: item_setting_01 stores true (Celsius) and item_setting_02
     * stores false (Fahrenheit) under SP_SETTING_UNIT.
     */
    private View.OnClickListener mUnitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup closes before the choice is handled, whichever option was tapped.
            if (mPopWindow != null) mPopWindow.dismiss();
            switch (v.getId()) {
                case R.id.item_setting_01:
                    ConfigUtils.setConfig(mActivity, MyConstant.SP_SETTING_UNIT, true);
                    mStates[TYPE_UNIT].setText(R.string.str_setting_c);
                    break;
                case R.id.item_setting_02:
                    ConfigUtils.setConfig(mActivity, MyConstant.SP_SETTING_UNIT, false);
                    mStates[TYPE_UNIT].setText(R.string.str_setting_f);
                    break;
            }

            // Re-reads the whole config after the write so the copy held by mApplication matches
            // storage; this runs even when the id matched neither option.
            mApplication.setConfig(ConfigUtils.getConfig(mActivity));
        }
    };

    /**
     * item_setting_01 turns the limit alarm on (true), item_setting_02 turns it off (false).
     */
    private View.OnClickListener mLimitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPopWindow != null) mPopWindow.dismiss();
            switch (v.getId()) {
                case R.id.item_setting_01:
                    ConfigUtils.setConfig(mActivity, MyConstant.SP_SETTING_LIMIT, true);
                    mStates[TYPE_LIMIT].setText(R.string.str_setting_on);
                    break;
                case R.id.item_setting_02:
                    ConfigUtils.setConfig(mActivity, MyConstant.SP_SETTING_LIMIT, false);
                    mStates[TYPE_LIMIT].setText(R.string.str_setting_off);
                    break;
            }

            mApplication.setConfig(ConfigUtils.getConfig(mActivity));
        }
    };

    /**
     * Same on/off pattern as the limit listener, stored under SP_SETTING_CONNECTION.
     */
    private View.OnClickListener mConnectionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPopWindow != null) mPopWindow.dismiss();
            switch (v.getId()) {
                case R.id.item_setting_01:
                    ConfigUtils.setConfig(mActivity, MyConstant.SP_SETTING_CONNECTION, true);
                    mStates[TYPE_CONNECTION].setText(R.string.str_setting_on);
                    break;
                case R.id.item_setting_02:
                    ConfigUtils.setConfig(mActivity, MyConstant.SP_SETTING_CONNECTION, false);
                    mStates[TYPE_CONNECTION].setText(R.string.str_setting_off);
                    break;
            }

            mApplication.setConfig(ConfigUtils.getConfig(mActivity));
        }
    };

    /**
     * Besides storing true for local or false for remote, this listener also shows a toast naming
     * the chosen mode.
     */
    private View.OnClickListener mModeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPopWindow != null) mPopWindow.dismiss();
            switch (v.getId()) {
                case R.id.item_setting_01:
                    ConfigUtils.setConfig(mActivity, MyConstant.SP_SETTING_MODE, true);
                    mStates[TYPE_MODE].setText(R.string.str_setting_local);

                    ToastUtils.Toast(mActivity, getString(R.string.str_setting_local));
                    break;
                case R.id.item_setting_02:
                    ConfigUtils.setConfig(mActivity, MyConstant.SP_SETTING_MODE, false);
                    mStates[TYPE_MODE].setText(R.string.str_setting_remote);

                    ToastUtils.Toast(mActivity, getString(R.string.str_setting_remote));
                    break;
            }

            mApplication.setConfig(ConfigUtils.getConfig(mActivity));
        }
    };

    /**
     * Inflates a fresh two-option layout on each call and gives both options the texts and shared
     * listener for the type. type must be one of the TYPE constants, since it also indexes mStates
     * for the anchor.
     */
    private void showPopWindow(int type) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_setting, null);
        TextView tv01 = view.findViewById(R.id.item_setting_01);
        TextView tv02 = view.findViewById(R.id.item_setting_02);
        switch (type) {
            case TYPE_UNIT:
                tv01.setText(R.string.str_setting_c);
                tv02.setText(R.string.str_setting_f);
                tv01.setOnClickListener(mUnitClickListener);
                tv02.setOnClickListener(mUnitClickListener);
                break;
            case TYPE_LIMIT:
                tv01.setText(R.string.str_setting_on);
                tv02.setText(R.string.str_setting_off);
                tv01.setOnClickListener(mLimitClickListener);
                tv02.setOnClickListener(mLimitClickListener);
                break;
            case TYPE_CONNECTION:
                tv01.setText(R.string.str_setting_on);
                tv02.setText(R.string.str_setting_off);
                tv01.setOnClickListener(mConnectionClickListener);
                tv02.setOnClickListener(mConnectionClickListener);
                break;
            case TYPE_MODE:
                tv01.setText(R.string.str_setting_local);
                tv02.setText(R.string.str_setting_remote);
                tv01.setOnClickListener(mModeClickListener);
                tv02.setOnClickListener(mModeClickListener);
                break;
        }

        // The popup is anchored below the tapped setting's label, offset 0 horizontally and 10
        // vertically. The returned window replaces the previous mPopWindow reference.
        mPopWindow = new PopWindow.PopupWindowBuilder(mActivity)
                .setView(view)
                .setOutsideTouchable(true)
                .create()
                .showAsDropDown(mStates[type], 0, 10);
    }
}
