/*
 * Hosts the channel handlers that the UI engine calls, and does the activity work they depend on:
 * finishing a barcode scan and sharing a PDF. onCreate fills channels by name before any call can
 * arrive. A scan's reply waits in pendingScanResult until onActivityResult answers it once with
 * the scanned text, or with null when the scan is cancelled, and then clears it. sharePdf writes
 * the decoded bytes into the cache folder and offers the file to other apps through the
 * FileProvider.
 */
package com.siotcore.ventas;

import W1.n;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import androidx.core.content.FileProvider;

import app.bridge.MainChannelHandler;
import app.bridge.MultiCallHandler;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import installer.PermissionHelper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity {
    // The reply of the scan in progress, answered when the scan screen returns.
    public V1.m_2 pendingScanResult;
    // The channel handlers by channel name, where the UI engine reaches them.
    public final Map<String, n> channels = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ChannelsTest shows that the scanner and files handlers each answer notImplemented to the
        // other's method names.
        channels.put("scanner", new MainChannelHandler(this, 0));
        channels.put("files", new MainChannelHandler(this, 1));
        channels.put("installer", new MultiCallHandler(0, new PermissionHelper(this)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // zxing returns null for any request code other than its own, so results meant for other
        // screens fall through to super.
        IntentResult scan = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // A rebuilt activity has no reply kept, so its scan result goes unanswered.
        if (scan == null || pendingScanResult == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        pendingScanResult.c(scan.getContents());
        // Clearing the field means a later result cannot answer the same reply a second time.
        pendingScanResult = null;
    }

    public void sharePdf(String filename, String base64, String text) throws IOException {
        File file = new File(getCacheDir(), filename);
        // An existing cache file with the same name is overwritten. Bad base64 makes decode throw
        // IllegalArgumentException before anything is written.
        Files.write(file.toPath(), Base64.decode(base64, Base64.DEFAULT));
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Without this grant, the receiving app cannot open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Compartir"));
    }
}
