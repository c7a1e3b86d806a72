package phoenix.hardware;

public class DeviceInfoManager {
    /**
     * 设置设备SN号（注意不要随意调用）
     * 
     * @param sn SN号
     * @return 是否设置成功
     */
    public static boolean setDeviceSN(byte[] sn) {
        // Passes sn straight to the com.phoenix singleton; this class adds no checks.
        return com.phoenix.hardware.DeviceInfoManager.getInstance().setDeviceSN(sn);
    }

    /**
     * 读取设备SN号
     * 
     * @return sn号
     */
    public static byte[] getDeviceSN() {
        return com.phoenix.hardware.DeviceInfoManager.getInstance().getDeviceSN();
    }
}
