/*
 * Opens the cash drawer by handing the request to the shared com.phoenix CashDrawerManager
 * instance.
 */
package phoenix.peripherals;

/**
 *  管理连接到主板的钱箱周边设备
 */
public class CashDrawerManager {
	
	/**
	 * 打开钱箱
	 * @return 钱箱开箱情况
	 */
	public static boolean openCashDrawer()
	{
	    return com.phoenix.peripherals.CashDrawerManager.getInstance().openCashDrawer();
	}
}
