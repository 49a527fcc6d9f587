/*
 * Shows and changes the account login state. On creation it reads the saved Config and shows
 * either the stored user name or a logged-out prompt. The login button opens a logout confirmation
 * when a name or id is stored and a login dialog otherwise, while the register button opens a
 * registration dialog. Valid dialog input starts a LoginRegisterTask that sends the action and
 * credentials through HttpDataManager and turns the reply into a Map. Back on the main thread, the
 * task saves a login or reopens the login dialog after registration, then toasts a message for the
 * reply.
 */
package com.app.mesure.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.mesure.MyConstant;
import com.app.mesure.MyException;
import com.app.mesure.R;
import com.app.mesure.model.Config;
import com.app.mesure.util.ConfigUtils;
import com.app.mesure.util.DialogUtils;
import com.app.mesure.util.GsonUtils;
import com.app.mesure.util.HttpDataManager;
import com.app.mesure.util.ToastUtils;

import java.util.Map;

public class AccountFragment extends BaseFragment {

    /**
     * Assigned by ButterKnife.bind in onCreateView, so they are valid only after that call.
     */
    @BindView(R.id.account_icon) ImageView mAccountIcon;
    @BindView(R.id.account_state) TextView mAccountState;
    @BindView(R.id.account_login) TextView mAccountBtnLogin;
    @BindView(R.id.account_register) TextView mAccountBtnRegister;

    private static final String TAG = AccountFragment.class.getSimpleName();

    /**
     * Kept so the task's result can dismiss the dialog that started the request; each call to its
     * show method replaces the field with a new dialog.
     */
    private MaterialDialog mDialogLogin;
    private MaterialDialog mDialogRegister;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        // Binding must come before initAccount, which writes into the bound views.
        ButterKnife.bind(this, view);

        initAccount();

        return view;
    }

    private void initAccount() {
        // Config is read again here and on every click instead of being cached, so a login saved
        // by the task or a logout confirmed in the dialog is seen on the next check.
        Config config = ConfigUtils.getConfig(mActivity);
        if (isLogin(config)) {
            setLogin(config.getAccountUserName());
        } else {
            setLogout();
        }
    }

    /**
     * The login button keeps its id when relabelled; it acts as logout afterwards only because
     * onClick checks the stored config again.
     */
    private void setLogin(String name) {
        mAccountIcon.setImageResource(R.drawable.ic_login);
        mAccountState.setText(name);
        mAccountBtnLogin.setText(R.string.str_account_logout);
    }

    private void setLogout() {
        mAccountIcon.setImageResource(R.drawable.ic_logout);
        mAccountState.setText(R.string.str_account_tips_logout);
        mAccountBtnLogin.setText(R.string.str_account_login);
    }

    @OnClick({R.id.account_login, R.id.account_register})
    public void onClick(View view) {
        Config config = ConfigUtils.getConfig(mActivity);
        switch (view.getId()) {
            case R.id.account_login:
                if (isLogin(config)) {
                    showDialogLogout();
                } else {
                    // No name is filled in here; after a successful registration the task calls
                    // this with the new user name instead.
                    showDialogLogin("");
                }
                break;
            case R.id.account_register:
                showDialogRegister();
                break;
        }
    }

    /**
     * Logged in if either a user name or a user id is stored; both must be empty or null for the
     * logged-out state, which is why logout clears both keys.
     */
    private boolean isLogin(Config config) {
        return !TextUtils.isEmpty(config.getAccountUserName()) || !TextUtils.isEmpty(config.getAccountUserID());
    }

    // 显示登录对话框
    private void showDialogLogin(String username) {
        MaterialDialog.Builder builder = DialogUtils.createDialogBuilder(mActivity);
        builder.title(R.string.str_account_login)
                .customView(R.layout.view_dialog_login, true)
                .positiveText(R.string.str_account_login)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        EditText etAccount = dialog.getCustomView().findViewById(R.id.dialog_login_account);
                        EditText etPassword = dialog.getCustomView().findViewById(R.id.dialog_login_password);

                        // Inputs are trimmed before both the check and the request, so a field of
                        // spaces counts as empty; the account is checked first, so an empty
                        // account is reported even when the password is empty too.
                        if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
                            ToastUtils.Toast(mActivity, getString(R.string.str_account_empty_account));
                        } else if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                            ToastUtils.Toast(mActivity, getString(R.string.str_account_empty_password));
                        } else {
                            // THREAD_POOL_EXECUTOR lets the request run alongside other AsyncTasks
                            // instead of queueing on the serial default; the parameter order of
                            // action, account and password must match what doInBackground reads.
                            new LoginRegisterTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, MyConstant.LOGIN, etAccount.getText().toString().trim(), etPassword.getText().toString().trim());
                        }
                    }
                })
                .negativeText(R.string.str_cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });

        // Built rather than shown at once, so that the custom view exists and can be filled in
        // before show.
        mDialogLogin = builder.build();
        if (!TextUtils.isEmpty(username)) {
            EditText etAccount = mDialogLogin.getCustomView().findViewById(R.id.dialog_login_account);
            etAccount.setText(username);
        }
        mDialogLogin.show();
    }

    // 显示退出对话框
    private void showDialogLogout() {
        // Confirming only clears the two stored keys on the device and resets the views; no
        // request is sent.
        DialogUtils.createDialogBuilder(mActivity)
                .title(R.string.str_account_logout)
                .content(R.string.str_account_dialog_content_logout, true)
                .positiveText(R.string.str_confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ConfigUtils.setConfig(mActivity, MyConstant.SP_ACCOUNT_USER_NAME, "");
                        ConfigUtils.setConfig(mActivity, MyConstant.SP_ACCOUNT_USER_ID, "");
                        setLogout();
                        dialog.dismiss();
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
    }

    // 显示注册对话框
    private void showDialogRegister() {
        MaterialDialog.Builder builder = DialogUtils.createDialogBuilder(mActivity);
        builder.title(R.string.str_account_register)
                .customView(R.layout.view_dialog_register, true)
                .positiveText(R.string.str_account_register)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        EditText etAccount = dialog.getCustomView().findViewById(R.id.dialog_register_account);
                        EditText etPassword = dialog.getCustomView().findViewById(R.id.dialog_register_password);
                        EditText etRetype = dialog.getCustomView().findViewById(R.id.dialog_register_retype);

                        // An empty retype field gets the same message as an empty password, and
                        // the two are compared only once all three fields are filled; trimming
                        // means a password of abc with a trailing space matches a retype of abc.
                        if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
                            ToastUtils.Toast(mActivity, getString(R.string.str_account_empty_account));
                        } else if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                            ToastUtils.Toast(mActivity, getString(R.string.str_account_empty_password));
                        } else if (TextUtils.isEmpty(etRetype.getText().toString().trim())) {
                            ToastUtils.Toast(mActivity, getString(R.string.str_account_empty_password));
                        } else if (etPassword.getText().toString().trim().equals(etRetype.getText().toString().trim())) {
                            new LoginRegisterTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, MyConstant.REGISTER, etAccount.getText().toString().trim(), etPassword.getText().toString().trim());
                        } else {
                            ToastUtils.Toast(mActivity, getString(R.string.str_account_password_diff));
                        }
                    }
                })
                .negativeText(R.string.str_cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });

        mDialogRegister = builder.build();
        mDialogRegister.show();
    }

    /**
     * Maps the reply's msg text to a string resource by exact match; any other text yields an
     * empty string, which is then toasted as it is.
     */
    private String getMsg(String msg) {
        Log.e(TAG, "MSG:" + msg);
        String message = "";
        if (msg.equals("登录成功")) {
            message = getString(R.string.str_account_login_successful);
        } else if (msg.equals("登录失败")) {
            message = getString(R.string.str_account_login_failed);
        } else if (msg.equals("网络错误")) {
            message = getString(R.string.str_account_network_error);
        } else if(msg.equals("用户名存在")) {
            message = getString(R.string.str_account_exists);
        } else if (msg.equals("注册成功")) {
            message = getString(R.string.str_account_registered_successfully);
        }

        return message;
    }

    /**
     * Parameters come in the order action, account, password. The fields are written in
     * doInBackground and read in onPostExecute, which AsyncTask runs on the main thread after the
     * background work ends.
     */
    class LoginRegisterTask extends AsyncTask<String, Void, Map> {
        private String action;
        private String user_name;
        private String user_password;

        @Override
        protected Map doInBackground(String... params) {
            action = params[0];
            user_name = params[1];
            user_password = params[2];
            Map map = null;

            try {
                // A MyException from either the request or the parsing leaves map null, which
                // onPostExecute reports as a network error.
                map = GsonUtils.DataToMap(HttpDataManager.getAccountData(action, "appkey", "login", "user_id", "device_id", user_name, user_password));
            } catch (MyException e) {
                e.printStackTrace();
            }

            return map;
        }

        @Override
        protected void onPostExecute(Map map) {
            super.onPostExecute(map);
            // The fragment may have been detached while the request ran
            if (!isAdded()) {
                return;
            }
            if (null == map) {
                ToastUtils.Toast(mActivity, getString(R.string.str_account_network_error));
            } else {
                // An rs of 0 marks success, and the value must be a Double or the cast throws; any
                // other rs skips the saving below but still toasts the reply's message.
                if (((Double) map.get("rs")).doubleValue() == 0.0) {
                    if (action.equals(MyConstant.LOGIN)) {
                        // Storing both the name and the returned user_id makes isLogin true on
                        // later clicks.
                        ConfigUtils.setConfig(mActivity, MyConstant.SP_ACCOUNT_USER_NAME, user_name);
                        ConfigUtils.setConfig(mActivity, MyConstant.SP_ACCOUNT_USER_ID, map.get("user_id").toString());
                        setLogin(user_name);
                        mDialogLogin.dismiss();
                    }

                    if (action.equals(MyConstant.REGISTER)) {
                        // After a registration succeeds, the login dialog reopens with the new
                        // name already filled in and the register dialog closes, so the user still
                        // has to type the password.
                        showDialogLogin(user_name);
                        mDialogRegister.dismiss();
                    }
                }

                ToastUtils.Toast(mActivity, getMsg(map.get("msg").toString()));
            }
        }
    }
}
