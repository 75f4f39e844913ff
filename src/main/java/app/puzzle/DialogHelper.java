/*
 * Shows a modal dialog with no title, built from the custom_dialog layout, with a message, an
 * image, a banner ad and a button. The caller passes the activity, the text and two drawable
 * resources; bgResource becomes the background of both the image and the button. The dialog cannot
 * be cancelled by back or an outside tap, so it closes only through the click listeners on the
 * button, the image or the text.
 */
package app.puzzle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelrivex.crossword.R;

public class DialogHelper {

    Context context;

    public void showDialog(Activity activity, String msg, int imageResource,int bgResource){
        final Dialog dialog = new Dialog(activity);
        context = activity.getBaseContext();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dialog);
        TextView text_dialog = dialog.findViewById(R.id.text_dialog);
        text_dialog.setText(msg);
        ImageView imageView = dialog.findViewById(R.id.dia_img);
        imageView.setImageResource(imageResource);
        imageView.setBackgroundResource(bgResource);

        AdView bannerAdView = dialog.findViewById(R.id.bannerAdView);
        AdRequest bannerAdRequest = new AdRequest.Builder().build();
        // Each call sends a new ad request for the dialog's banner.
        bannerAdView.loadAd(bannerAdRequest);

        Button dialogButton = dialog.findViewById(R.id.btn_dialog);
        dialogButton.setBackgroundResource(bgResource);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        text_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
