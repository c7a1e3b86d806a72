/*
 * Robolectric tests for the device helpers. Opening the cash drawer must report true. A reboot
 * reason must reach Android's PowerManager. A serial number is stored only when it is non-null and
 * non-empty.
 */
package phoenix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.PowerManager;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import phoenix.hardware.DeviceInfoManager;
import phoenix.os.PhoenixPowerManager;
import phoenix.peripherals.CashDrawerManager;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    @Test
    public void openCashDrawer() {
        assertTrue(CashDrawerManager.openCashDrawer());
    }

    @Test
    public void rebootReachesPowerManager() {
        PhoenixPowerManager.reboot("update");
        PowerManager pm = (PowerManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.POWER_SERVICE);
        // The shadow records each reason passed to PowerManager.reboot in call order, so a
        // one-element list means exactly one reboot call was made.
        assertEquals(List.of("update"), shadowOf(pm).getRebootReasons());
    }

    @Test
    public void serialNumberIsSetAndEmptyOneRefused() {
        assertTrue(DeviceInfoManager.setDeviceSN(new byte[] {1, 2}));
        assertFalse(DeviceInfoManager.setDeviceSN(null));
        assertFalse(DeviceInfoManager.setDeviceSN(new byte[0]));
        // Both refused calls come before this read, so a refusal must leave the stored {1, 2}
        // untouched rather than clearing it.
        assertArrayEquals(new byte[] {1, 2}, DeviceInfoManager.getDeviceSN());
    }
}
