// Stand-in for ImagePreview's download-click listener, under the name the app's code uses (f.a.a.f.b.d_2).
// b(activity, view, position): the viewer's save button was tapped; a(): true when the app does the save
// itself.
package f.a.a.f.b;

import android.app.Activity;
import android.view.View;

public abstract class d_2 {
    public abstract void b(Activity activity, View view, int position);

    public abstract boolean a();
}
