// Stand-in for the data-binding runtime's TextViewBindingAdapter (the runtime is not served by a
// registry): writes bound text into a TextView.
package android.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {

    /** Leaves the view alone when it already shows this text, so its cursor and spans stay. */
    public static void setText(TextView view, CharSequence text) {
        if (!TextUtils.equals(view.getText(), text)) {
            view.setText(text);
        }
    }
}
