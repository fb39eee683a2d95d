// Stand-in for the EZVIZ cloud-camera SDK's local settings: the sound switch the players share while the app runs.
package com.videogo.util;

public class LocalInfo {
    private static final LocalInfo INSTANCE = new LocalInfo();
    private volatile boolean mSoundOpen = true;

    public static LocalInfo getInstance() {
        return INSTANCE;
    }

    public boolean isSoundOpen() {
        return mSoundOpen;
    }

    public void setSoundOpen(boolean soundOpen) {
        mSoundOpen = soundOpen;
    }
}
