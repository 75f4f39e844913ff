/*
 * Binds AppItem entries to grid cells inflated from the given layout and sets each cell's network
 * image and title. One ImageLoader per adapter, backed by a small in-memory cache, fetches images
 * over the More Apps activity's request queue, so the context must be that activity or the
 * constructor throws ClassCastException.
 */
package helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.pelrivex.Extras.ActivityMoreApps;
import com.pelrivex.Extras.CustomNetworkImageView;
import com.pelrivex.crossword.R;

import java.util.List;

/**
 * Shows each app of the More Apps list as its image, loaded through Volley, and its title. The
 * context is the More Apps screen, whose request queue also loads the images.
 */
public class AppsGridAdapter extends ArrayAdapter<AppItem> {

    private final int layoutResId;
    private final ImageLoader imageLoader;

    public AppsGridAdapter(Context context, int layoutResId, List<AppItem> items) {
        super(context, layoutResId, items);
        this.layoutResId = layoutResId;
        // The default sizeOf counts entries, so at most 20 bitmaps are kept whatever their size,
        // and the least recently used one is dropped first.
        final LruCache<String, Bitmap> cache = new LruCache<>(20);
        // The anonymous ImageCache lets Volley look a URL up before requesting it and store each
        // decoded bitmap afterwards.
        imageLoader = new ImageLoader(((ActivityMoreApps) context).getRequestQueue(),
                new ImageLoader.ImageCache() {
                    @Override
                    public Bitmap getBitmap(String url) {
                        return cache.get(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }
                });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; only a missing one is inflated, with attachToRoot
        // false because the grid adds the cell itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
        }
        // Both image and title are set on every call because a recycled cell still shows the
        // previous item's values.
        AppItem item = getItem(position);
        ((CustomNetworkImageView) convertView.findViewById(R.id.iv_app_image))
                .setImageUrl(item.getImageUrl(), imageLoader);
        ((TextView) convertView.findViewById(R.id.tv_app_title)).setText(item.getTitle());
        return convertView;
    }
}
