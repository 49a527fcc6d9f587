package com.app.mesure.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.app.mesure.MyApplication;
import com.app.mesure.R;
import com.app.mesure.database.TemperatureDao;
import com.app.mesure.model.Config;
import com.app.mesure.util.ConfigUtils;

/**
 * Base of the five tab fragments: the activity, application, broadcast manager, DAO and Config
 * they share, and the two alarm sounds (0 = limit alarm, 1 = disconnection).
 */
public class BaseFragment extends Fragment {
    protected Activity mActivity;
    protected MyApplication mApplication;
    protected LocalBroadcastManager mBroadcastManager;
    protected TemperatureDao mTemperatureDao;
    protected Config mConfig;

    SoundPool mSoundPool;
    private int[] mSoundIds;
    private int[] mStreamIds = new int[2];

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mApplication = (MyApplication) mActivity.getApplication();
        mBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
        mTemperatureDao = mApplication.getDaoSession().getTemperatureDao();
        loadConfig();

        mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        mSoundIds = new int[]{
                mSoundPool.load(mActivity, R.raw.alarm_limit, 1),
                mSoundPool.load(mActivity, R.raw.alarm_connection, 1)
        };
    }

    /**
     * Takes the application's Config again, read from what is stored, each time the fragment is
     * shown, so a setting changed on another tab applies here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadConfig();
        }
    }

    private void loadConfig() {
        mApplication.setConfig(ConfigUtils.getConfig(mActivity));
        mConfig = mApplication.getConfig();
    }

    /**
     * @param sound 0 limit alarm, 1 disconnection
     * @param loop  as SoundPool's: 0 once, -1 for ever
     */
    protected void playSound(int sound, int loop) {
        mStreamIds[sound] = mSoundPool.play(mSoundIds[sound], 1f, 1f, 1, loop, 1f);
    }

    protected void stopSound(int sound) {
        mSoundPool.stop(mStreamIds[sound]);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSoundPool.release();
    }
}
