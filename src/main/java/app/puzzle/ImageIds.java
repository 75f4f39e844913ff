/*
 * Holds drawable resource ids in a fixed order, with a02 placed last.
 */
package app.puzzle;

import com.pelrivex.crossword.R;

public class ImageIds {

    /**
     * Index 1 is a03 and index 9 is a02, so callers indexing by position get this order.
     */
    public static int[] ICON_IDS = new int[]{R.drawable.a01,
            R.drawable.a03,
            R.drawable.a04,
            R.drawable.a05,
            R.drawable.a06,
            R.drawable.a07,
            R.drawable.a08,
            R.drawable.a09,
            R.drawable.a10,
            R.drawable.a02};
}
