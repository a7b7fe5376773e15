package uni.UNI1E9871.fragment.botton_Fragment

import android.support.v4.app.Fragment
import android.view.View

/**
 * support-fragment 28.0.0 has no requireView(): the fragment's view, which must exist.
 */
fun Fragment.requireView(): View =
    view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
