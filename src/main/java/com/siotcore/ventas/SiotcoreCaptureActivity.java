package com.siotcore.ventas;

import com.journeyapps.barcodescanner.CaptureActivity;

// The app's own scan screen.
public class SiotcoreCaptureActivity extends CaptureActivity {
}
