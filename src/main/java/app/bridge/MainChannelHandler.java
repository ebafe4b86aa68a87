/*
 * Turns method-channel calls into Android actions on the main activity, and the kind fixed at
 * construction picks which method names are answered. With kind 0 only scanBarcode is handled: the
 * result object is stored on the activity and a scan activity is launched for a result, so no
 * reply is sent from this method. Any other kind answers getAppFilesDir, shareText and sharePdf at
 * once. Any other name goes to result.a().
 */
package app.bridge;

import W1.m_2;
import W1.n;
import W1.o_2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.siotcore.ventas.MainActivity;
import com.siotcore.ventas.SiotcoreCaptureActivity;

import java.util.HashMap;
import java.util.Map;

import p2.h;

import s2.g_2;

public final class MainChannelHandler implements n {
    /**
     * Picks the dispatch branch: 0 for barcode scanning, any other value for the files and sharing
     * methods.
     */
    public final int kind;
    public final MainActivity mainActivity;

    public MainChannelHandler(MainActivity mainActivity, int kind) {

        super();

        this.kind = kind;
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onMethodCall(m_2 call, o_2 result) {
        // Arrow cases do not fall through, so kind 0 never reaches the default branch.
        switch (kind) {
            case 0 -> {
                if (h.a(call.a, "scanBarcode")) {
                    // Kept on the activity because the scan reply arrives later as an activity
                    // result; a second scanBarcode call overwrites the earlier stored result.
                    mainActivity.pendingScanResult = (V1.m_2)result;
                    // Use your custom CaptureActivity
                    s1.a_2 intentIntegrator = new s1.a_2(mainActivity);
                    // Options go into the integrator's map and are copied into the intent by the
                    // loop below, so any key put here becomes an intent extra.
                    HashMap<String, Object> extras = intentIntegrator.b;
                    extras.put("PROMPT_MESSAGE", "Escanea un código de barras");
                    // Camera id 0, beep on, no barcode image returned, orientation free to rotate.
                    extras.put("SCAN_CAMERA_ID", 0);
                    extras.put("BEEP_ENABLED", Boolean.TRUE);
                    extras.put("BARCODE_IMAGE_ENABLED", Boolean.FALSE);
                    extras.put("SCAN_ORIENTATION_LOCKED", Boolean.FALSE);
                    intentIntegrator.c = SiotcoreCaptureActivity.class;
                    if (intentIntegrator.c == null) {
                        intentIntegrator.c = CaptureActivity.class;
                    }
                    Activity activity = intentIntegrator.a;
                    Intent intent = new Intent(activity, intentIntegrator.c);
                    // The action is set next to an explicit class, and the explicit class decides
                    // which activity opens.
                    intent.setAction("com.google.zxing.client.android.SCAN");
                    // CLEAR_TOP closes any activities above an existing instance of the capture
                    // activity instead of stacking a new one on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    // Copy every configured option into the scan intent by its type
                    for (Map.Entry<String, Object> entry : extras.entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        // Type order matters for boxing: SCAN_CAMERA_ID 0 is an Integer and takes
                        // this branch, the three Boolean flags take the Boolean branch, and
                        // PROMPT_MESSAGE, a String, falls through to toString at the end.
                        if (value instanceof Integer) {
                            intent.putExtra(key, (Integer)value);
                        } else if (value instanceof Long) {
                            intent.putExtra(key, (Long)value);
                        } else if (value instanceof Boolean) {
                            intent.putExtra(key, (Boolean)value);
                        } else if (value instanceof Double) {
                            intent.putExtra(key, (Double)value);
                        } else if (value instanceof Float) {
                            intent.putExtra(key, (Float)value);
                        } else if (value instanceof Bundle) {
                            intent.putExtra(key, (Bundle)value);
                        } else if (value instanceof int[]) {
                            intent.putExtra(key, (int[])value);
                        } else if (value instanceof long[]) {
                            intent.putExtra(key, (long[])value);
                        } else if (value instanceof boolean[]) {
                            intent.putExtra(key, (boolean[])value);
                        } else if (value instanceof double[]) {
                            intent.putExtra(key, (double[])value);
                        } else if (value instanceof float[]) {
                            intent.putExtra(key, (float[])value);
                        } else if (value instanceof String[]) {
                            intent.putExtra(key, (String[])value);
                        } else {
                            intent.putExtra(key, value.toString());
                        }
                    }
                    // The result comes back tagged with the integrator's d field as request code.
                    activity.startActivityForResult(intent, intentIntegrator.d);
                } else {
                    ((V1.m_2)result).a();
                }
            }
            default -> {
                String method = call.a;
                // Checked first because a switch on a null String throws NullPointerException.
                if (method == null) {
                    ((V1.m_2)result).a();
                    return;
                }
                switch (method) {
                    case "getAppFilesDir" -> {
                        // Replies with the absolute path of the app's internal files directory as
                        // a String.
                        String path = mainActivity.getFilesDir().getAbsolutePath();
                        ((V1.m_2)result).c(path);
                    }
                    case "shareText" -> {
                        // A missing text argument becomes an empty string, so g_2.z never receives
                        // null.
                        String text = (String)call.a("text");
                        String safeText = g_2.z(text != null ? text : "").toString();
                        try {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, safeText);
                            // The reply is true once the chooser titled Compartir is started, not
                            // after the user has shared anything.
                            mainActivity.startActivity(Intent.createChooser(intent, "Compartir"));
                            ((V1.m_2)result).c(true);
                        } catch (Exception e) {
                            // Launch failures are reported with code SHARE_TEXT_ERROR and the
                            // exception message, which may be null.
                            String msg = e.getMessage();
                            ((V1.m_2)result).b("SHARE_TEXT_ERROR", msg, null);
                        }
                    }
                    case "sharePdf" -> {
                        String filenameArg = (String)call.a("filename");
                        // Filename falls back to cotizacion.pdf when absent; base64 and text fall
                        // back to empty strings, and each passes through g_2.z.
                        String filename = g_2.z(filenameArg != null ? filenameArg : "cotizacion.pdf").toString();

                        String base64Arg = (String)call.a("base64");
                        String base64 = g_2.z(base64Arg != null ? base64Arg : "").toString();

                        String textArg = (String)call.a("text");
                        String text = g_2.z(textArg != null ? textArg : "").toString();
                        try {
                            // Work with the base64 content is left to the activity's sharePdf, and
                            // any exception it throws becomes a SHARE_PDF_ERROR reply.
                            mainActivity.sharePdf(filename, base64, text);
                            ((V1.m_2)result).c(true);
                        } catch (Exception e) {
                            String msg = e.getMessage();
                            ((V1.m_2)result).b("SHARE_PDF_ERROR", msg, null);
                        }
                    }
                    // Unknown names get result.a(), the same reply as a null name.
                    default -> ((V1.m_2)result).a();
                }
            }
        }
    }
}
