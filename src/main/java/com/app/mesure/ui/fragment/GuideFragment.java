/*
 * Shows a guide screen with two pages in a ViewSwitcher, a root page and a common-problems page,
 * plus an update check shown as a timed progress dialog. setSwitcherView is the one place that
 * changes the page. It picks the slide animations, sets the back button and title, and records the
 * page index in mApplication. Page changes come from button clicks, from a local broadcast that
 * returns to the root, and from the fragment being shown again. The update button opens a progress
 * dialog that mHandler closes after 5000 ms unless it is cancelled first.
 */
package com.app.mesure.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.mesure.MyConstant;
import com.app.mesure.MyFilter;
import com.app.mesure.R;
import com.app.mesure.util.DialogUtils;

public class GuideFragment extends BaseFragment {

    private static final String TAG = GuideFragment.class.getSimpleName();
    private static final int REFRESH_COMPLETE = 0x110;
    private static final int REFRESH_CLEAR = 0x111;
    // Child indexes of the guide view switcher
    private static final int GUIDE_ROOT = 0;
    private static final int GUIDE_CHILD = 1;
    @BindView(R.id.guide_view_switcher)
    ViewSwitcher mGuideSwitcher;
    @BindView(R.id.guide_back)
    ImageButton mGuideIbBack;
    @BindView(R.id.guide_title)
    TextView mGuideTvTitle;
    @BindView(R.id.guide_update)
    TextView mGuideBtnUpdate;
    @BindView(R.id.guide_problem)
    TextView mGuideBtnProblem;
    @BindView(R.id.guide_shop)
    TextView mGuideBtnShop;
    /**
     * Set on each update click and read by mHandler. It stays non-null after the dialog is
     * dismissed or cancelled.
     */
    private MaterialDialog mDialogUpdate;
    /**
     * Runs on the thread that created the fragment, so it can touch the dialog and the button
     * text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    if (mDialogUpdate != null) {
                        mDialogUpdate.dismiss();
                        // The button text changes only on this path. Cancelling removes the
                        // pending message, so the text stays as it was.
                        mGuideBtnUpdate.setText(R.string.str_guide_last_version);
                    }
                    mHandler.sendEmptyMessageDelayed(REFRESH_CLEAR, 2000);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Of the actions in MyFilter.sFilter(), only ACTION_BACK_DEFAULT_VIEW_GUIDE has an effect
     * here; it returns to the root page with animation.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case MyConstant.ACTION_BACK_DEFAULT_VIEW_GUIDE:
                    setSwitcherView(mGuideSwitcher, GUIDE_ROOT, true);
                    break;
                default:
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        ButterKnife.bind(this, view);
        // Each onCreateView registers once and onDestroyView unregisters, which keeps the pair
        // balanced when the view is recreated.
        mBroadcastManager.registerReceiver(mReceiver, MyFilter.sFilter());
        // Starts on the root page with no animation.
        setSwitcherView(mGuideSwitcher, GUIDE_ROOT, false);
        return view;
    }

    /**
     * With anim false, both animations are cleared and the switch is instant. With anim true,
     * going to GUIDE_ROOT slides the new page in from the left and the old one out to the right,
     * and going to GUIDE_CHILD does the reverse.
     */
    private void setSwitcherView(ViewSwitcher switcher, int child, boolean anim) {
        if (anim) {
            if (child == GUIDE_ROOT) {
                switcher.setInAnimation(mActivity, R.anim.slide_in_left);
                switcher.setOutAnimation(mActivity, R.anim.slide_out_right);
            } else {
                switcher.setInAnimation(mActivity, R.anim.slide_in_right);
                switcher.setOutAnimation(mActivity, R.anim.slide_out_left);
            }
        } else {
            switcher.setInAnimation(null);
            switcher.setOutAnimation(null);
        }
        switcher.setDisplayedChild(child);
        switch (child) {
            case GUIDE_ROOT:
                // INVISIBLE rather than GONE, so the back button keeps its space in the layout.
                mGuideIbBack.setVisibility(View.INVISIBLE);
                mApplication.setCurrentViewGuide(GUIDE_ROOT);
                mGuideTvTitle.setText(R.string.str_guide);
                break;
            case GUIDE_CHILD:
                mGuideIbBack.setVisibility(View.VISIBLE);
                mApplication.setCurrentViewGuide(GUIDE_CHILD);
                mGuideTvTitle.setText(R.string.str_guide_common_problems);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.guide_update, R.id.guide_problem, R.id.guide_shop, R.id.guide_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guide_update:
                // The dialog blocks closing by an outside touch. Its Cancel button removes the
                // pending REFRESH_COMPLETE, so the update text is never set for that attempt.
                mDialogUpdate = DialogUtils.createDialogBuilder(mActivity)
                        .content(R.string.str_guide_updating)
                        .progress(true, 0)
                        .progressIndeterminateStyle(false)
                        .negativeText(R.string.str_cancel)
                        .canceledOnTouchOutside(false)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                mHandler.removeMessages(REFRESH_COMPLETE);
                            }
                        })
                        .build();
                mDialogUpdate.show();
                // After 5000 ms, REFRESH_COMPLETE dismisses this dialog and shows the last-version
                // text.
                mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 5000);
                break;
            case R.id.guide_problem:
                setSwitcherView(mGuideSwitcher, GUIDE_CHILD, true);
                break;
            case R.id.guide_shop:
                break;
            case R.id.guide_back:
                setSwitcherView(mGuideSwitcher, GUIDE_ROOT, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the fragment is shown again, it returns to the root page without
            // animation, whichever page was left open.
            setSwitcherView(mGuideSwitcher, GUIDE_ROOT, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration made in onCreateView.
        mBroadcastManager.unregisterReceiver(mReceiver);
    }
}
