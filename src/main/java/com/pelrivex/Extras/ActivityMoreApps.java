/*
 * Downloads a JSON array of app entries with Volley, shows them in a grid and opens an entry's
 * link when it is tapped. onCreate sizes the window, decrypts the list address into url, binds the
 * adapter to the items list and only then calls loadApps, so the address and the adapter exist
 * before the request is sent. The response callback appends parsed entries to items and calls
 * refreshGrid to redraw the grid. Each request queued through addToRequestQueue carries TAG, which
 * onDestroy uses to cancel pending requests before stopping the queue. closeme and exit end the
 * activity with a cancelled or an OK result.
 */
package com.pelrivex.Extras;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.pelrivex.crossword.R;

import app.puzzle.AesDecryptor;

import helpers.AppItem;
import helpers.AppsGridAdapter;
import helpers.ConnectionChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a grid of apps loaded from a remote JSON list; tapping an entry opens its link.
 */
public class ActivityMoreApps extends AppCompatActivity implements AdapterView.OnItemClickListener {


    /**
     * Set on every request queued through addToRequestQueue so onDestroy can cancel them together.
     */
    public static final String TAG = "ActivityMoreApps";

    /**
     * Created lazily by getRequestQueue; it stays null until the first request, and onDestroy then
     * has nothing to cancel.
     */
    private RequestQueue requestQueue;
    private GridView gridView;
    private AppsGridAdapter adapter;

    // The list URL is stored encrypted and decrypted in onCreate
    String encryptedUrl ="0VMdCOMwbi4jcVX14R2HKY+wu4kVWwXcLsGsmPzCsfIGPeqZ4otiqUrMSAMVQ6qZ";
    String url= "";

    /**
     * Passed to the adapter in onCreate and appended to by the response callback in loadApps;
     * refreshGrid then tells the adapter the data changed.
     */
    private List<AppItem> items = new ArrayList<AppItem>();

    /**
     * Passed to DefaultRetryPolicy in loadApps as the first attempt's timeout in milliseconds, the
     * number of retries after it and the backoff multiplier. Volley adds timeout times multiplier
     * on each retry, so the attempts wait 20000, 40000 and 80000 ms.
     */
    int timeoutMs = 20000;
    int maxRetries = 2;
    float backoffMultiplier = 1f;


    /**
     * Sends a POST to url with the retry policy above. A successful response is parsed into items;
     * an error response leaves the grid unchanged.
     */
    private void loadApps()
    {

        new ConnectionChecker(this);

        Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            // The response must be a JSON array of objects with the keys img,
                            // title and playstore. A missing key or a non-array body throws
                            // JSONException, which ends parsing at that point but keeps the
                            // entries already added.
                            JSONArray jsonArray = new JSONArray(response);

                            for (int j = 0; j < jsonArray.length(); j++) {

                                AppItem bean = new AppItem();

                                JSONObject appObject = jsonArray.getJSONObject(j);

                                String str = appObject.getString("img");

                                // Drops every backslash from the image string, e.g. "a\b.png"
                                // becomes "ab.png".
                                str = str.replace("\\", "");

                                bean.setImageUrl(str);
                                bean.setTitle(appObject.getString("title"));
                                bean.setPlayStoreUrl(appObject.getString("playstore"));

                                items.add(bean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Sits outside the try block, so it runs even after a parse error and
                        // entries read before the error still show.
                        refreshGrid();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // Lets Volley store this response in its cache.
        stringRequest.setShouldCache(true);

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMs,maxRetries, backoffMultiplier));

        addToRequestQueue(stringRequest);

    }


    /**
     * Makes the window the full display height but 90 percent of its width, at offset 0,0. For a
     * 1080 x 1920 display the window is 1080*9/10 = 972 px wide and 1920 px high; the
     * multiplication runs first, so integer division loses as little as possible.
     */
    private void resizeWindow()
    {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.height = height;
        params.width = width * 9/10;
        params.y = 0;

        this.getWindow().setAttributes(params);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Creates the queue on the first call using the application context and returns the same queue
     * on later calls.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Cancels this activity's pending requests before stopping the queue, so no response
        // callback reaches refreshGrid after the activity is destroyed.
        if (requestQueue != null) {
            requestQueue.cancelAll(TAG);
            requestQueue.stop();
        }
        super.onDestroy();
    }

    public void refreshGrid() {
        adapter.notifyDataSetChanged();
        gridView.invalidateViews();
    }

    /**
     * Finishes with RESULT_CANCELED and RETVAL 0. exit below finishes with RESULT_OK and RETVAL 1,
     * so the caller can use either value to tell the two apart.
     */
    public void closeme(View v)
    {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("RETVAL",0);
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

    public void exit(View v)
    {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("RETVAL",1);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
       super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreapps_activity_main);

        resizeWindow();

        // url must be set here, before loadApps runs at the end of this method.
        url = AesDecryptor.decrypt("REPLACE_WITH_KEY", this.encryptedUrl);

        gridView = findViewById(R.id.gridView);

        adapter = new AppsGridAdapter(this, R.layout.moreapps_grid_item_layout, items);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        loadApps();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Gets the entry at the tapped position from the adapter and opens its stored link with a
        // generic view intent; the system picks the app that handles it.
        final AppItem appItem = (AppItem)gridView.getAdapter().getItem(position);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(appItem.getPlayStoreUrl()));
        startActivity(intent);

    }

}
