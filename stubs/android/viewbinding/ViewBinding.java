// Stand-in for the view binding library's ViewBinding: the one interface ViewDataBinding implements.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
