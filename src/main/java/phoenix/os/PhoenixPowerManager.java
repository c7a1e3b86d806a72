package phoenix.os;

import com.phoenix.hardware.DeviceInfoManager;

/**
 * Phoenix电源管理类
 */
public class PhoenixPowerManager {

    /**
     * 重启设备
     * @param reason 传入reason命令
     */
    public static void reboot(String reason){
        // 重启设备
        DeviceInfoManager.getInstance().reboot(reason);
    }
}
