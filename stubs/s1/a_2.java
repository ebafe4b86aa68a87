// Stand-in for zxing's scan intent builder: the activity, the extras, the screen and zxing's request code.
package s1;

import android.app.Activity;

import com.google.zxing.integration.android.IntentIntegrator;

import java.util.HashMap;

public final class a_2 {
    public final Activity a;
    public final HashMap<String, Object> b = new HashMap<>();
    public Class<?> c;
    public final int d = IntentIntegrator.REQUEST_CODE;

    public a_2(Activity a) {
        this.a = a;
    }
}
