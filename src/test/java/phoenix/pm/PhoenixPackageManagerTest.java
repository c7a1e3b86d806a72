/*
 * Robolectric tests for the PhoenixPackageManager static helpers. Foreground install must start an
 * activity, and background install must start a service. Both must reject bad arguments. Size and
 * free-storage results from the platform must be passed on to the class's own observer types.
 * Robolectric shadows capture the started intents and run queued main-looper work, and a Mockito
 * mock stands in for PackageManager where the platform observer must be grabbed.
 */
package phoenix.pm;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.Looper;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoenixPackageManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a fresh test instance per method, so this list starts empty in each test and
     * collects callback outcomes in arrival order.
     */
    private final List<Object> results = new ArrayList<>();

    @Test
    public void installStartsInstallerActivity() throws Exception {
        File apk = tmp.newFile();
        PhoenixPackageManager.install(app, apk);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(apk), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // An application context has no task of its own, so NEW_TASK is expected alongside
        // CLEAR_TOP. When started from an activity (below), only CLEAR_TOP is expected.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        Activity activity = Robolectric.setupActivity(Activity.class);
        PhoenixPackageManager.install(activity, apk);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, shadowOf(activity).getNextStartedActivity().getFlags());
    }

    @Test
    public void backgroundInstallStartsInstallerService() throws Exception {
        File apk = tmp.newFile();
        PhoenixPackageManager.backgroundInstall(app, apk);
        Intent intent = shadowOf(app).getNextStartedService();
        // Background install sends a custom action to a service pinned to the installer package,
        // not an activity.
        assertEquals("com.phoenix.intent.action.VIEW", intent.getAction());
        assertEquals("com.android.packageinstaller", intent.getPackage());
        assertEquals(Uri.fromFile(apk), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
    }

    @Test
    public void installsRefuseNullContextAndMissingOrDirectoryFile() throws Exception {
        File apk = tmp.newFile();
        File dir = apk.getParentFile();
        // Index 0 holds a valid file, which is paired with a null context. Indexes 1 to 3 are a
        // null file, a file that does not exist and a directory, each paired with a valid context.
        File[] files = {apk, null, new File(dir, "missing.apk"), dir};
        // Cases 0 to 3 go through install and cases 4 to 7 through backgroundInstall, reusing
        // files[i - 4]; for example, case 6 is backgroundInstall with the missing file.
        for (int i = 0; i < 8; i++) {
            try {
                if (i < 4) {
                    PhoenixPackageManager.install(i == 0 ? null : app, files[i]);
                } else {
                    PhoenixPackageManager.backgroundInstall(i == 4 ? null : app, files[i - 4]);
                }
                // fail throws AssertionError, which the IllegalArgumentException handler does not
                // catch, so an accepted case ends the test naming its index.
                fail("accepted case " + i);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void packageSizesReachObserver() {
        PackageManager pm = app.getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.pos";
        PackageStats stats = new PackageStats("com.example.pos");
        stats.cacheSize = 42;
        // Registering the package together with stats lets the shadow answer size queries for it;
        // the unknown package below has no entry.
        shadowOf(pm).addPackage(info, stats);
        PhoenixPackageManager.PackageStatsObserver observer = new PhoenixPackageManager.PackageStatsObserver() {
            @Override
            public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                // cacheSize is a long and boxes to Long, so successes and failures land side by
                // side in one list.
                results.add(succeeded ? pStats.cacheSize : false);
            }
        };
        PhoenixPackageManager.getPackageSizeInfo(pm, "com.example.pos", observer);
        PhoenixPackageManager.getPackageSizeInfo(pm, "com.example.unknown", observer);
        // Draining the main looper runs any callbacks queued there, so both results are in place
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(42L, false), results);
    }

    @Test
    public void freeStorageAnswerReachesObserver() throws Exception {
        // A mock is used so the platform observer the helper builds can be captured and driven
        // directly.
        PackageManager pm = mock(PackageManager.class);
        PhoenixPackageManager.freeStorageAndNotify(pm, 1024L, new PhoenixPackageManager.PackageDataObserver() {
            @Override
            public void onRemoveCompleted(String packageName, boolean succeeded) {
                results.add(succeeded);
            }
        });
        ArgumentCaptor<IPackageDataObserver> captor = ArgumentCaptor.forClass(IPackageDataObserver.class);
        verify(pm).freeStorageAndNotify(eq(1024L), captor.capture());
        // Calling the captured observer the way the system would must reach the wrapper's
        // onRemoveCompleted with succeeded still true.
        captor.getValue().onRemoveCompleted(null, true);
        assertEquals(List.of(true), results);
    }
}
