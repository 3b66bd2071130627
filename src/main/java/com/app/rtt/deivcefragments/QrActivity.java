/*
 * Shows a QR code for a link passed in the launching intent and closes when the button is tapped.
 * The locale-adjusted context is attached first, and Play Core's SplitCompat is installed so
 * resources from dynamically delivered modules resolve in this activity.
 */
package com.app.rtt.deivcefragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.zxing.WriterException;

public class QrActivity extends AppCompatActivity {

    private ImageView qrImage;
    private Button closeButton;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        SplitCompat.installActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Commons.initLocale(this);
        setContentView(R.layout.qr_activity_layout);

        qrImage = findViewById(R.id.qr_image);
        closeButton = findViewById(R.id.close_button);

        // Callers must start this activity with a "link" string extra, because getExtras() returns
        // null when the intent carries no extras.
        String link = getIntent().getExtras().getString("link");

        Bitmap qr = null;
        try {
            // On a WriterException the error is only logged and qr stays null.
            qr = TrackerLinkFragment.generateQrCode(link, 512);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // When generation failed, the image view keeps whatever the layout gave it.
        if (qr!=null) {
            qrImage.setImageBitmap(qr);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
