/*
 * Exercises every method of the scanner, files and installer channels through MainActivity's
 * channels map. Each test replays what the scan screen, the package manager or the file system
 * would return, then checks the four-part reply list or the intent the handler started. setUp
 * gives each test a fresh activity, a reset FileProvider cache and install permission set to
 * false.
 */
package app.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Base64;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.R;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.siotcore.ventas.MainActivity;
import com.siotcore.ventas.SiotcoreCaptureActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// The three channels as MainActivity registers them, called the way the UI engine calls them.
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots across tests, while each test gets new folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // setup() runs onCreate, so the channels map is filled before any test calls it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric keeps this setting from one test to the next.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
    }

    private List<Object> call(String channel, String method, String key, Object value) {
        // A HashMap is used because tests pass null values, which Map.of refuses.
        Map<String, Object> arguments = new HashMap<>();
        arguments.put(key, value);
        V1.m_2 reply = new V1.m_2();
        activity.channels.get(channel).onMethodCall(new W1.m_2(method, arguments), reply);
        return reply.reply;
    }

    private Intent chosen(String title) {
        // The chooser that createChooser built is the started intent. Its title is checked, and
        // the target intent is taken from EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }

    private Object installApk(String path) {
        // Element 1 is the value on success and the error code on an error.
        return call("installer", "installApk", "path", path).get(1);
    }

    private File write(File dir, String name) throws Exception {
        File file = new File(dir, name);
        // A one-byte file is enough for the file to exist on disk.
        Files.write(file.toPath(), new byte[] {1});
        return file;
    }

    @Test
    public void scanBarcodeOpensTheScanScreenAndAnswersWithTheScannedText() {
        V1.m_2 reply = new V1.m_2();
        activity.channels.get("scanner").onMethodCall(new W1.m_2("scanBarcode", Map.of()), reply);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        SiotcoreCaptureActivity screen =
                Robolectric.buildActivity(SiotcoreCaptureActivity.class, opened).setup().get();
        // The prompt shown on the scan screen comes from the request the scanner handler built.
        TextView prompt = screen.findViewById(R.id.zxing_status_view);
        assertEquals("Escanea un código de barras", prompt.getText().toString());

        Result code = new Result("7501031311309", null, null, BarcodeFormat.EAN_13);
        Intent scanned = CaptureManager.resultIntent(new BarcodeResult(code, null), null);
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, scanned);
        assertEquals(Arrays.asList("success", "7501031311309"), reply.reply);
        // Answering also clears the kept reply, so a second result cannot reach it.
        assertNull(activity.pendingScanResult);
    }

    @Test
    public void cancelledScanAnswersNoText() {
        V1.m_2 reply = new V1.m_2();
        activity.channels.get("scanner").onMethodCall(new W1.m_2("scanBarcode", Map.of()), reply);
        shadowOf(activity).receiveResult(
                shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // A cancelled scan is a success with null text, not an error, because zxing gives a result
        // with no contents.
        assertEquals(Arrays.asList("success", null), reply.reply);
    }

    @Test
    public void scanReturningToARebuiltScreenIsDropped() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().channels.get("scanner")
                .onMethodCall(new W1.m_2("scanBarcode", Map.of()), new V1.m_2());
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        // Turning the phone on the scan screen rebuilds MainActivity, without the kept reply.
        MainActivity rebuilt = controller.recreate().get();
        shadowOf(rebuilt).receiveResult(opened, Activity.RESULT_CANCELED, null);
        assertNull(rebuilt.pendingScanResult);
    }

    @Test
    public void unknownMethodsAreNotImplemented() {
        List<Object> notImplemented = Arrays.asList("notImplemented");
        // The arguments don't matter here: each channel refuses the method names of another
        // channel.
        assertEquals(notImplemented, call("scanner", "getAppFilesDir", "text", ""));
        assertEquals(notImplemented, call("files", "scanBarcode", "text", ""));
        assertEquals(notImplemented, call("installer", "shareText", "text", ""));
    }

    @Test
    public void getAppFilesDirAnswersTheFilesFolder() {
        assertEquals(Arrays.asList("success", activity.getFilesDir().getAbsolutePath()),
                call("files", "getAppFilesDir", "text", null));
    }

    @Test
    public void shareTextOpensAChooserWithTheTrimmedText() {
        // Leading and trailing whitespace is stripped, so " Total: 10 \n" becomes "Total: 10". The
        // reply is true once the chooser has been started.
        assertEquals(Arrays.asList("success", true), call("files", "shareText", "text", " Total: 10 \n"));
        Intent send = chosen("Compartir");
        assertEquals("text/plain", send.getType());
        assertEquals("Total: 10", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sharePdfWritesTheCacheFileAndSharesIt() throws Exception {
        byte[] pdf = "%PDF-1.4".getBytes();
        V1.m_2 reply = new V1.m_2();
        activity.channels.get("files").onMethodCall(new W1.m_2("sharePdf", Map.of(
                "filename", "q7.pdf", "base64", Base64.encodeToString(pdf, Base64.DEFAULT),
                "text", "Cotización")), reply);
        assertEquals(Arrays.asList("success", true), reply.reply);
        // The cache file holds exactly the decoded bytes under the given filename.
        assertArrayEquals(pdf, Files.readAllBytes(new File(activity.getCacheDir(), "q7.pdf").toPath()));
        Intent send = chosen("Compartir");
        assertEquals("application/pdf", send.getType());
        assertEquals("Cotización", send.getStringExtra(Intent.EXTRA_TEXT));
        // The URI path is the provider root name followed by the file name inside the cache
        // folder.
        assertEquals(Uri.parse("content://com.siotcore.ventas.fileprovider/cache/q7.pdf"),
                send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION,
                send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void sharePdfWithBadBase64AnswersShareError() {
        // Only the base64 key is sent, and the reply is an error whose code is element 1.
        assertEquals("SHARE_PDF_ERROR", call("files", "sharePdf", "base64", "A").get(1));
    }

    @Test
    public void canInstallPackagesFollowsThePackageManager() {
        assertEquals(Arrays.asList("success", false), call("installer", "canInstallPackages", "path", null));
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // The reply follows the package manager setting each time it is called, with nothing
        // cached between calls.
        assertEquals(Arrays.asList("success", true), call("installer", "canInstallPackages", "path", null));
    }

    @Test
    public void requestInstallPermissionOpensTheSettingsUntilAllowed() {
        assertEquals(Arrays.asList("success", false),
                call("installer", "requestInstallPermission", "path", null));
        // While install permission is missing, the handler answers false and opens the
        // unknown-sources settings screen for this package.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
        assertEquals("package:com.siotcore.ventas", settings.getDataString());

        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        assertEquals(Arrays.asList("success", true),
                call("installer", "requestInstallPermission", "path", null));
        // Once permission is granted, the handler answers true and starts nothing, so no intent is
        // waiting.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void installApkOpensTheInstallerForAnApkInTheCache() throws Exception {
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        ComponentName installer = new ComponentName("android.installer", "android.installer.Install");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/vnd.android.package-archive");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(installer);
        // Registers an activity that accepts ACTION_VIEW of the APK type, so the install intent
        // resolves to a handler.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(installer, filter);
        // An APK in the external cache is accepted, and its URI uses the external_cache root.
        File apk = write(activity.getExternalCacheDir(), "ventas.apk");

        assertEquals(true, installApk(apk.getPath()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.siotcore.ventas.fileprovider/external_cache/ventas.apk",
                install.getDataString());
    }

    @Test
    public void installApkRefusesWhatItCannotInstall() throws Exception {
        File cache = activity.getCacheDir();
        File apk = write(cache, "ventas.apk");
        // Without permission, even a valid cache APK is refused before its path is examined.
        assertEquals("INSTALL_PERMISSION_REQUIRED", installApk(apk.getPath()));

        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // Writing this file first means the later refusals come from its location, not from a
        // missing file.
        write(activity.getFilesDir(), "ventas.apk");
        assertEquals("INVALID_APK", installApk(null));
        assertEquals("INVALID_APK", installApk(new File(activity.getFilesDir(), "ventas.apk").getPath()));
        // The path text starts in the cache but leads through .. into files, and it is refused.
        assertEquals("INVALID_APK", installApk(cache + "/../files/ventas.apk"));
        // A file inside the cache without the .apk extension is refused.
        assertEquals("INVALID_APK", installApk(write(cache, "ventas.txt").getPath()));
        // A NUL character makes java.io.File treat the path as invalid, so this failure ends in
        // INSTALL_FAILED rather than INVALID_APK.
        assertEquals("INSTALL_FAILED", installApk("\0.apk"));
        // This test registers no installer activity, so a valid APK with permission granted still
        // gets INSTALLER_UNAVAILABLE.
        assertEquals("INSTALLER_UNAVAILABLE", installApk(apk.getPath()));
    }
}
