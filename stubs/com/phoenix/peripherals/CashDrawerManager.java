// Stand-in for the terminal's system class com.phoenix.peripherals.CashDrawerManager, which the
// device provides: no drawer port exists here, so it logs the opening and answers true.
package com.phoenix.peripherals;

import android.util.Log;

public class CashDrawerManager {
    private static final CashDrawerManager INSTANCE = new CashDrawerManager();

    public static CashDrawerManager getInstance() {
        return INSTANCE;
    }

    public boolean openCashDrawer() {
        Log.i("CashDrawerManager", "cash drawer opened");
        return true;
    }
}
