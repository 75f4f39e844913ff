package e1;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ads SDK's base banner view. No ad is fetched or shown: the view stays empty.
 */
public class i_2 extends FrameLayout {

    public i_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Where the SDK would load a banner for the request; the stand-in loads nothing. */
    public void b(f_2 request) {
    }
}
