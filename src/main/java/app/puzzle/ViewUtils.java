/*
 * Static helpers for pixel conversion and view snapshots. dp2Px reads the system display density,
 * so it needs no Context.
 */
package app.puzzle;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ViewUtils {

    /**
     * Density-independent pixels to whole screen pixels, rounded.
     */
    public static int dp2Px(int dp) {
        // Example: 12 dp at density 2.625 is 31.5, which Math.round makes 32.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The view as it is drawn now. A view not laid out yet gives a 1 x 1 bitmap.
     */
    public static Bitmap createBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
