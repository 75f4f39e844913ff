/*
 * Checks network availability once, in the constructor, through the application object and shows a
 * long toast when none is found; the context's application must be MainMyApplication.
 */
package helpers;

import android.content.Context;
import android.widget.Toast;

import com.pelrivex.crossword.MainMyApplication;

/**
 * Tells the user when no network is connected.
 */
public class ConnectionChecker {

    public ConnectionChecker(Context context) {
        if (!((MainMyApplication) context.getApplicationContext()).isNetworkAvailable()) {
            Toast.makeText(context, "No internet connection", Toast.LENGTH_LONG).show();
        }
    }
}
