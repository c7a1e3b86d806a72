/*
 * Static helpers for package operations: two ways to install an APK file, plus a size query and a
 * storage-freeing request passed to PackageManager. backgroundInstall hands the file to a service
 * in the packageinstaller package, while install opens the system install screen as an activity.
 * Each nested abstract observer owns a binder stub that forwards the system callback to an
 * abstract method, so callers pass a subclass instead of implementing the IPC interface. The
 * action and extra constants are only declared here; nothing in this class sends or reads them.
 */
package phoenix.pm;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.net.Uri;

import java.io.File;

public class PhoenixPackageManager {
    
    public static final String ACTION_INSTALL_SUCCEEDED = "phoenix.intent.action.INSTALL_SUCCEEDED";
    public static final String ACTION_INSTALL_FAILED_INSUFFICIENT_STORAGE = "phoenix.intent.action.INSTALL_FAILED_INSUFFICIENT_STORAGE";
    public static final String ACTION_PARSE_ERROR = "phoenix.intent.action.PARSE_ERROR";
    public static final String ACTION_INSTALL_ERROR = "phoenix.intent.action.INSTALL_ERROR";
    public static final String EXTRA_PACKAGE_LABEL = "phoenix.intent.extra.PACKAGE_LABEL";
  
    public static final String EXTRA_PACKAGE_NAME = "phoenix.intent.extra.PACKAGE_NAME";
    
    /**
     * 后台安装软件包（由系统安装服务处理）
     * 
     * @param context
     * @param apkFile
     */
    public static void backgroundInstall(Context context, File apkFile) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null!");
        }
        // A missing path or a directory fails here with IllegalArgumentException instead of being
        // handed to the installer.
        if (apkFile == null || !apkFile.exists() || apkFile.isDirectory()) {
            throw new IllegalArgumentException("apkFile can not found!");
        }
        // setPackage makes this service intent explicit, which startService requires on recent
        // Android versions; the custom action selects the installer's background path.
        Intent intent = new Intent("com.phoenix.intent.action.VIEW");
        intent.setPackage("com.android.packageinstaller");
        Uri uri = Uri.fromFile(apkFile);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startService(intent);
    }

    /**
     * 安装软件包
     * 
     * @param context
     * @param apkFile
     * @throws ActivityNotFoundException
     */
    public static void install(Context context, File apkFile) throws ActivityNotFoundException {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null!");
        }
        if (apkFile == null || !apkFile.exists() || apkFile.isDirectory()) {
            throw new IllegalArgumentException("apkFile can not found!");
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);

        Uri uri = Uri.fromFile(apkFile);

        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // setFlags replaces any earlier flags, so NEW_TASK has to be added afterwards with
        // addFlags or it would be wiped.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Outside an activity, Android refuses to start an activity without a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 
     *获取应用程序的缓存，数据等大小信息 
     * @param pm
     * @param packageName
     * @param observer
     */
    public static void getPackageSizeInfo(PackageManager pm, String packageName,
            final PackageStatsObserver observer) {
        // The private binder stub inside the observer is readable here because the enclosing class
        // can see private members of its nested classes; a null observer throws
        // NullPointerException.
        pm.getPackageSizeInfo(packageName, observer.observer);
    }

    /**
     *释放指定大小的存储空间（清理应用缓存）
     * @param pm
     * @param freeStorageSize
     * @param observer
     */
    public static void freeStorageAndNotify(PackageManager pm, long freeStorageSize,
            final PackageDataObserver observer) {
        // The outcome arrives later through the observer's onRemoveCompleted, on a binder thread
        // rather than the caller's thread.
        pm.freeStorageAndNotify(freeStorageSize, observer.observer);
    }

    public static abstract class PackageStatsObserver {
        // 将系统回调转发给抽象方法
        private IPackageStatsObserver observer = new IPackageStatsObserver.Stub() {

            @Override
            public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                // The qualified this reaches the outer observer; an unqualified call would resolve
                // to the stub's own method and recurse.
                PackageStatsObserver.this.onGetStatsCompleted(pStats, succeeded);
            }
        };

        public abstract void onGetStatsCompleted(PackageStats pStats, boolean succeeded);
    }

    public static abstract class PackageDataObserver {
        // 将系统回调转发给抽象方法
        private IPackageDataObserver observer = new IPackageDataObserver.Stub() {

            @Override
            public void onRemoveCompleted(String packageName, boolean succeeded) {
                // Same forwarding as in PackageStatsObserver: the qualified this targets the
                // subclass's implementation, not this stub.
                PackageDataObserver.this.onRemoveCompleted(packageName, succeeded);
            }
        };

        public abstract void onRemoveCompleted(String packageName, boolean succeeded);
    }
}
