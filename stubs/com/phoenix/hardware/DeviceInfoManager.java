// Stand-in for the terminal's system class com.phoenix.hardware.DeviceInfoManager, which the
// device provides: keeps the serial number in memory and hands reboot on to Android's PowerManager.
package com.phoenix.hardware;

import android.app.ActivityThread;
import android.content.Context;
import android.os.PowerManager;

public class DeviceInfoManager {
    private static final DeviceInfoManager INSTANCE = new DeviceInfoManager();

    private byte[] sn;

    public static DeviceInfoManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean setDeviceSN(byte[] sn) {
        if (sn == null || sn.length == 0) {
            return false;
        }
        this.sn = sn;
        return true;
    }

    public synchronized byte[] getDeviceSN() {
        return sn;
    }

    public void reboot(String reason) {
        PowerManager pm = (PowerManager) ActivityThread.currentApplication()
                .getSystemService(Context.POWER_SERVICE);
        pm.reboot(reason);
    }
}
