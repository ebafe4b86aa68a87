// Stand-in for the UI engine's view visitor.
package W1;

import android.view.View;

public interface c_2 {
    boolean b(View v);
}
