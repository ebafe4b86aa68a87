/*
 * Implements several unrelated callback interfaces in one class, with target holding a differently
 * typed object for each use, so each method casts target to the type it expects and works only on
 * an instance built for that use. The methods turn a task outcome into a reply about two flags on
 * a states object, test a view against an array of classes, report a last-known-location failure,
 * send a PNG snapshot to an event sink, read a handled flag from a JSON reply, and answer
 * install-related channel calls through PermissionHelper. kind is stored, but no method here reads
 * it.
 */
package app.bridge;

import H0.d_2;
import H0.f_2;

import I0.g_2;

import L1.v_2;

import N0.k_2;

import V1.j_2;
import V1.m_2;

import W1.c_2;
import W1.n;
import W1.o_2;

import installer.PermissionHelper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import c2.i_2;
import c2.x;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class MultiCallHandler implements n, c_2, f2.c_2, N0.b_2, N0.c_2  {
    public final int kind;
    /**
     * Held as Object and cast in each method; building an instance with the wrong target type
     * makes that method throw ClassCastException at the cast.
     */
    public final Object target;

    public MultiCallHandler(
            int kind,
            Object target) {

        super();

        this.kind = kind;
        this.target = target;
    }

    @Override
    public void
            a(k_2 task) {
        V1.c_2 listener = (V1.c_2)target;

        // An unsuccessful task replies through b with g_2.e(3) and g_2.d(3), and the task's value
        // is not read.
        if (!task.b()) {
            ((m_2)listener.h).b(
                    g_2.e(3),
                    g_2.d(3),
                    null
            );
            return;
        }

        d_2 response = (d_2)task.a();

        // A null response gets the same error reply as an unsuccessful task.
        if (response != null) {
            f_2 states = response.a.c;
            // Either flag on the returned states counts as usable; null states count as not usable.
            boolean usable =
                    states != null && (states.b || states.c);
            ((m_2)listener.h).c(usable);
        } else {
            ((m_2)listener.h).b(g_2.e(3),
                    g_2.d(3),null);
        }
    }

    @Override
    public boolean
            b(View v) {
        boolean matched = false;
        // target must be a Class array here; the view matches if it is an instance of any listed
        // class, subclasses included, and an empty array gives false.
        Class[] classes = (Class[])target;
        for (Class cls : classes) {
            if (cls.isInstance(v)) {
                matched = true;
                break;
            }
        }
        return matched;
    }

    @Override
    public void
            c(Exception e) {
        j_2 ec = (j_2)target;
        // The exception itself is neither logged nor passed on; the listener only gets error code
        // 2.
        Log.e("Geolocator", "Error trying to get last the last known GPS location");
        ec.onError(2);
    }

    public void sendSnapshot(Bitmap bitmap) {
        x eventSink = (x)target;

        // A null bitmap sends an error event and returns before any compression.
        if (bitmap == null) {
            J0.d_2.b(
                    eventSink, new i_2("Snapshot failure", "Unable to take snapshot", null));
            return;
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored; the bitmap is recycled once its
        // bytes are copied and must not be used afterwards.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        byte[] byteArray = outputStream.toByteArray();
        bitmap.recycle();

        // Send back the Snapshot as byte array
        eventSink.f(new g2.d_2(byteArray));
    }

    @Override
    public void e(Object o) {
        // Two-level chain: target is another MultiCallHandler, and that handler's own target is
        // the v_2 callback.
        MultiCallHandler mch = (MultiCallHandler)target;
        v_2 callback = (v_2)mch.target;

        // Starts as false, so a null reply, or a missing or unconvertible handled key that makes
        // getBoolean throw, both report false.
        boolean isHandled = false;

        if (o != null) {
            try {
                isHandled = ((JSONObject)o).getBoolean("handled");
            } catch (JSONException e) {
                // Log the JSON message unpack error
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }

        callback.a(isHandled);
    }

    @Override
    public void
            onMethodCall(W1.m_2 call, o_2 result) {
        // target is a PermissionHelper here, and its activity supplies the package name, cache
        // directories and intent launching.
        PermissionHelper helper = (PermissionHelper)target;
        Activity activity = helper.target;
        m_2 methodResult = (m_2)result;

        String method = call.a;
        if (method == null) {
            methodResult.a();
            return;
        }

        switch (method) {
            case "canInstallPackages" -> {
                boolean allowed = helper.canInstallPackages();
                methodResult.c(allowed);
            }
            // When already allowed it replies true; otherwise it opens the per-app unknown-sources
            // settings screen and replies false at once, because the user's choice is not known
            // yet, so the caller has to ask canInstallPackages again later.
            case "requestInstallPermission" -> {
                if (helper.canInstallPackages()) {
                    methodResult.c(true);
                } else {
                    try {
                        Intent intent =
                                new Intent(
                                        "android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                                        Uri.parse("package:" + activity.getPackageName()));

                        activity.startActivity(intent);
                        methodResult.c(false);
                    } catch (Exception e) {
                        String msg = e.getMessage();
                        methodResult.b(
                                "INSTALL_PERMISSION",
                                "No se pudo abrir el permiso de instalación.",
                                msg);
                    }
                }
            }
            case "installApk" -> {
                String rawPath = (String)call.a("path");

                // Permission is checked before the path, so a call with neither permission nor a
                // path reports INSTALL_PERMISSION_REQUIRED.
                if (!helper.canInstallPackages()) {
                    methodResult.b(
                            "INSTALL_PERMISSION_REQUIRED",
                            "Android requiere autorizar la instalación desde esta aplicación.",
                            null);
                    return;
                }

                if (rawPath == null || s2.g_2.w(rawPath)) {
                    methodResult.b(
                            "INVALID_APK",
                            "No se recibió el archivo APK.",
                            null);
                    return;
                }

                try {
                    // Canonical paths resolve symbolic links and .. segments before the
                    // containment check, so cache/../files/x.apk is judged by where it really
                    // points, outside the cache.
                    File requestedFile = new File(rawPath).getCanonicalFile();
                    File privateCacheDir = activity.getCacheDir().getCanonicalFile();
                    // getExternalCacheDir returns null when external storage is unavailable, so
                    // that directory is only canonicalised and checked when present.
                    File externalDir = activity.getExternalCacheDir();
                    File externalCacheDir = null;
                    if (externalDir != null) {
                        externalCacheDir = externalDir.getCanonicalFile();
                    }

                    boolean insideCache =
                            PermissionHelper.isInside(requestedFile, privateCacheDir)
                                    || (externalCacheDir != null
                                    && PermissionHelper.isInside(requestedFile, externalCacheDir));

                    String name = requestedFile.getName();
                    // Extension is the text after the last dot, lower-cased with the root locale:
                    // update.APK gives apk, and a name with no dot gives an empty extension that
                    // fails the check.
                    int dotIndex = name.lastIndexOf('.');
                    String extension =
                            dotIndex == -1
                                    ? ""
                                    : name.substring(dotIndex + 1).toLowerCase(Locale.ROOT);

                    // All three must hold: inside one of the cache directories, an existing
                    // regular file, and an apk extension.
                    if (!insideCache
                            || !requestedFile.isFile()
                            || !"apk".equals(extension)) {
                        methodResult.b(
                                "INVALID_APK",
                                "El archivo APK no es válido.",
                                null);
                        return;
                    }

                    // The authority is the package name plus .fileprovider and has to match a
                    // provider the app declares; an unmatched authority or a file outside its
                    // roots throws and is reported as INSTALL_FAILED.
                    Uri apkUri =
                            FileProvider.getUriForFile(
                                    activity,
                                    activity.getPackageName() + ".fileprovider",
                                    requestedFile);

                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setDataAndType(
                            apkUri,
                            "application/vnd.android.package-archive");
                    // READ_URI lets the installer read the content URI; NEW_TASK starts it in its
                    // own task.
                    installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // resolveActivity returns null when no app handles the intent, so this check
                    // comes before startActivity to avoid ActivityNotFoundException.
                    if (installIntent.resolveActivity(activity.getPackageManager()) == null) {
                        methodResult.b(
                                "INSTALLER_UNAVAILABLE",
                                "Android no encontró un instalador.",
                                null);
                        return;
                    }

                    activity.startActivity(installIntent);
                    // The reply is true once the installer is launched, not after the install
                    // finishes.
                    methodResult.c(true);
                } catch (Exception e) {
                    String message = e.getMessage();
                    methodResult.b(
                            "INSTALL_FAILED",
                            "No se pudo abrir el instalador.",
                            message);
                }
            }
            default -> methodResult.a();
        }
    }
}
