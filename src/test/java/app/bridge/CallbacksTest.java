/*
 * Checks each callback form of MultiCallHandler on its own. Each handler is built around the
 * object it reports to and is then fed what the outside library would hand it: a finished task, a
 * failure, a bitmap, a JSON reply or a view. The tests then compare what reaches that object.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// MultiCallHandler as the callback of outside libraries; each test plays the library's part.
@RunWith(RobolectricTestRunner.class)
public class CallbacksTest {
    private static List<Object> locationCheck(boolean successful, Object response) {
        V1.m_2 reply = new V1.m_2();
        // The handler reports through the V1.c_2 that holds the reply, so the returned list is
        // whatever the handler answered after reading the task.
        new MultiCallHandler(0, new V1.c_2(reply)).a(new N0.k_2(successful, response));
        return reply.reply;
    }

    private static H0.d_2 states(H0.f_2 states) {
        // The states are nested two levels deep, as the handler reads them out of the response.
        return new H0.d_2(new H0.e_2(states));
    }

    @Test
    public void locationServicesCheckRepliesWhetherAProviderIsUsable() {
        // A provider counts as usable if either flag is set: true/false and false/true both answer
        // true.
        assertEquals(Arrays.asList("success", true), locationCheck(true, states(new H0.f_2(true, false))));
        assertEquals(Arrays.asList("success", true), locationCheck(true, states(new H0.f_2(false, true))));
        // Both flags false, or no states at all, answer false rather than an error.
        assertEquals(Arrays.asList("success", false), locationCheck(true, states(new H0.f_2(false, false))));
        assertEquals(Arrays.asList("success", false), locationCheck(true, states(null)));
        // A successful task with no response and a failed task both end in the same four-part
        // error, using I0.g_2 code 3 with null details.
        List<Object> disabled = Arrays.asList("error", I0.g_2.e(3), I0.g_2.d(3), null);
        assertEquals(disabled, locationCheck(true, null));
        assertEquals(disabled, locationCheck(false, null));
    }

    @Test
    public void lastKnownLocationFailureReportsCode2() {
        List<Integer> codes = new ArrayList<>();
        // Any exception from the last-known-location request reaches onError as code 2.
        new MultiCallHandler(0, (V1.j_2) codes::add).c(new IllegalStateException("no location"));
        assertEquals(Arrays.asList(2), codes);
    }

    @Test
    public void snapshotSendsThePngBytesOrAnError() {
        List<Object> sent = new ArrayList<>();
        MultiCallHandler handler = new MultiCallHandler(0, (c2.x) sent::add);
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        handler.sendSnapshot(bitmap);
        // The first sent value wraps the PNG bytes in g2.d_2.
        byte[] png = (byte[]) ((g2.d_2) sent.get(0)).a;
        // Bytes 1 to 3 of any PNG file spell "PNG", after the signature's first byte.
        assertEquals("PNG", new String(png, 1, 3));
        // Decoding the bytes gives back the width of 3, so the whole bitmap was written.
        assertEquals(3, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
        // The handler recycles the bitmap once it has been compressed.
        assertTrue(bitmap.isRecycled());

        handler.sendSnapshot(null);
        // A null bitmap sends a c2.i_2 error instead of bytes.
        c2.i_2 error = (c2.i_2) sent.get(1);
        assertEquals("Snapshot failure", error.code);
        assertEquals("Unable to take snapshot", error.getMessage());
    }

    @Test
    public void keyEventReplyHandsOnTheHandledFlag() throws Exception {
        List<Boolean> handled = new ArrayList<>();
        // The outer handler reads the JSON reply and passes the flag to the inner one, which
        // passes it on to the L1.v_2 list.
        MultiCallHandler reply = new MultiCallHandler(0, new MultiCallHandler(0, (L1.v_2) handled::add));
        reply.e(new JSONObject().put("handled", true));
        reply.e(new JSONObject().put("handled", "yes"));
        reply.e(null);
        // Only a boolean true counts. The string "yes" and a null reply both give false.
        assertEquals(Arrays.asList(true, false, false), handled);
    }

    @Test
    public void viewTypeMatchChecksTheTargetClasses() {
        View view = new TextView(RuntimeEnvironment.getApplication());
        // A TextView matches the second target class. With Button alone it fails, since TextView
        // is Button's parent and not a Button.
        assertTrue(new MultiCallHandler(0, new Class[] {Button.class, TextView.class}).b(view));
        assertFalse(new MultiCallHandler(0, new Class[] {Button.class}).b(view));
    }
}
