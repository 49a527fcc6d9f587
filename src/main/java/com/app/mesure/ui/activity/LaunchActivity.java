/*
 * Runs the startup sequence. It loads the saved configuration into the application object and
 * stamps a start time. It then walks a chain of runtime-permission checks through
 * LaunchActivityPermissionsDispatcher: on API 21 and above location comes first and, once granted,
 * leads to phone state; on older releases the chain starts at phone state. Granting phone state
 * tries to switch Bluetooth on, and success replaces this screen with MainActivity. A denial only
 * shows a toast, so the chain stops until initialize() runs again, for example from the
 * launch_next click.
 */
package com.app.mesure.ui.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.mesure.MyApplication;
import com.app.mesure.MyConstant;
import com.app.mesure.R;
import com.app.mesure.util.ConfigUtils;
import com.app.mesure.util.DialogUtils;
import com.app.mesure.util.ToastUtils;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotated methods below are package-private because LaunchActivityPermissionsDispatcher
 * calls them directly; renaming them or making them private breaks that class.
 */
@RuntimePermissions
public class LaunchActivity extends AppCompatActivity {
    private static final String TAG = LaunchActivity.class.getSimpleName();

    private MyApplication mApplication;

    @BindView(R.id.launch_view_switcher)
    ViewSwitcher mLaunchSwitcher;
    @BindView(R.id.launch_next)
    Button mLaunchBtnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        ButterKnife.bind(this);

        initialize();
    }

    @OnClick({R.id.launch_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.launch_next:
                // Restarts the whole sequence, reloading config and re-checking permissions, then
                // records that the first run is over.
                initialize();
                ConfigUtils.setConfig(this, MyConstant.SP_FIRST_RUN, false);
                break;
            default:
                break;
        }
    }

    private void initialize() {
        mApplication = (MyApplication) getApplication();

        // Each initialize() call replaces the application's config and initial time with fresh
        // values.
        mApplication.setConfig(ConfigUtils.getConfig(this));
        mApplication.setInitialTime(System.currentTimeMillis());

        // Resets to the switcher's first child, so a retry returns the screen to its starting
        // view.
        mLaunchSwitcher.setDisplayedChild(0);

        // Location is requested only on API 21 (LOLLIPOP) and above; below that the chain begins
        // with phone state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            LaunchActivityPermissionsDispatcher.showLocationWithCheck(this);
        else
            LaunchActivityPermissionsDispatcher.showPhoneStateWithCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to the dispatcher, which maps the request code back to the matching
        // granted or denied method below; without this a system prompt would never continue the
        // chain.
        LaunchActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Runs only with both location permissions and chains into the phone-state check, so on API 21
     * and above phone state is checked only after location is granted.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showLocation() {
        LaunchActivityPermissionsDispatcher.showPhoneStateWithCheck(this);
    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showRationaleForLocation(PermissionRequest request) {
        showRationaleDialog(R.string.str_launch_location, request);
    }

    /**
     * Reached for a refused prompt or a cancelled rationale; it only toasts, so Bluetooth is not
     * started on this path.
     */
    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationDenied() {
        ToastUtils.Toast(LaunchActivity.this, getString(R.string.str_permission_denied_location));
    }

    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    void showPhoneState() {
        initBluetooth();
    }

    @OnShowRationale(Manifest.permission.READ_PHONE_STATE)
    void showRationaleForPhoneState(PermissionRequest request) {
        showRationaleDialog(R.string.str_launch_phone_state, request);
    }

    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    void onPhoneStateDenied() {
        ToastUtils.Toast(this, getString(R.string.str_permission_denied_state));
    }

    /**
     * Shared by both permission groups: messageResId picks the explanation and request decides
     * what each button resumes.
     */
    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
        DialogUtils.createDialogBuilder(this)
                .title(R.string.str_request_permissions)
                .content(messageResId)
                .positiveText(R.string.str_confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // proceed() issues the system prompt, whose answer comes back through
                        // onRequestPermissionsResult.
                        request.proceed();
                        dialog.dismiss();
                    }
                })
                .negativeText(R.string.str_cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // cancel() routes to the matching denied handler, so dismissing the
                        // rationale has the same effect as refusing the prompt.
                        request.cancel();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish() removes this screen so Back from MainActivity does not return to the launch
        // sequence.
        finish();
    }

    private void initBluetooth() {
        BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager.getAdapter();
        // A null adapter is logged here and then handled like a failed enable below.
        if (adapter == null)
            Log.e(TAG, "Bluetooth Adapter is Null.");

        // The null check must come first so enable() is never called on a missing adapter.
        if (adapter != null && adapter.enable()) {
            startMainActivity();
        } else {
            // Bluetooth could not be turned on: offer to exit or retry
            DialogUtils.createDialogBuilder(this)
                    .content(R.string.str_launch_bluetooth, true)
                    .canceledOnTouchOutside(false)
                    .positiveText(R.string.str_confirm)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            finish();
                            // Ends the whole process after closing this screen, not only the
                            // activity.
                            System.exit(0);
                        }
                    })
                    .neutralText(R.string.str_try_again)
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Retry re-enters this method, which opens a fresh dialog if enabling
                            // fails again; the current one is dismissed afterwards.
                            initBluetooth();
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }
}
