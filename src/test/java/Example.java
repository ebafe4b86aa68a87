/*
 * Runs the scanner, files and installer channels once under Robolectric and prints their replies.
 * The scan is carried as a full round trip, from the request that opens the scan screen to the
 * result that answers the waiting reply.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.siotcore.ventas.MainActivity;
import com.siotcore.ventas.SiotcoreCaptureActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Starts the app and plays the UI engine's part: it sends calls on the channels and prints the replies.
@RunWith(RobolectricTestRunner.class)
public class Example {
    private static V1.m_2 send(MainActivity activity, String channel, String method) {
        // Each call gets a fresh reply with empty arguments. Its reply list stays null until the
        // handler answers.
        V1.m_2 reply = new V1.m_2();
        activity.channels.get(channel).onMethodCall(new W1.m_2(method, Map.of()), reply);
        return reply;
    }

    @Test
    public void run() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("files getAppFilesDir -> " + send(activity, "files", "getAppFilesDir").reply);
        System.out.println("installer canInstallPackages -> " + send(activity, "installer", "canInstallPackages").reply);
        // This reply is still unanswered here. It is filled only when the result is delivered at
        // the end.
        V1.m_2 scan = send(activity, "scanner", "scanBarcode");
        // Pops the intent that the scanner handler started, so the same intent can be used to
        // build the screen and to return its result.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(SiotcoreCaptureActivity.class, opened).setup().get();
        System.out.println("scan screen opened: " + screen.getClass().getName());
        // The camera is a device: the code is handed to the scan screen's own result, as a scan makes it.
        Result code = new Result("7501031311309", null, null, BarcodeFormat.EAN_13);
        // resultIntent packs the code the way the scan screen returns it, so MainActivity's
        // parseActivityResult reads it back.
        Intent scanned = CaptureManager.resultIntent(new BarcodeResult(code, null), null);
        // Delivers the intent to MainActivity.onActivityResult under the request code it was
        // started with.
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, scanned);
        System.out.println("scanner scanBarcode -> " + scan.reply);
    }
}
