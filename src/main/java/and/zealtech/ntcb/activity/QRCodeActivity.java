/*
 * Shows the saved member aid as a QR code when both a token and an aid are stored; otherwise it
 * shows the layout's message and a sign-in button. The code is drawn pixel by pixel into a 512 by
 * 512 bitmap, and an encoding failure shows the exception's message instead.
 */
package and.zealtech.ntcb.activity;

import and.zealtech.ntcb.MySharedPreferences;
import and.zealtech.ntcb.R;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;


import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * The signed-in member's QR code (the member's aid); a guest is asked to sign in.
 */
public class QRCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_qrcode);
        TextView tTitle = findViewById(R.id.txtTitle);
        tTitle.setText(R.string.txt_qrcode);
        tTitle.setTypeface(Typeface.createFromAsset(getApplication().getAssets(), getString(R.string.app_font_kanit)));
        showBackArrow(R.color.colorMainDark);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        MySharedPreferences prefs = MySharedPreferences.getInstance(this, "my_user_prefs");
        String token = prefs.getString("token", "");
        String aid = prefs.getString("aid", "");

        ImageView imgQRCode = findViewById(R.id.imgQRCode);
        TextView txtMessage = findViewById(R.id.txtMessage);
        Button btnLogin = findViewById(R.id.btnLogin);
        // Both values must be non-empty; a token with an empty aid counts as signed out.
        if (!token.equals("") && !aid.equals("")) {
            try {
                imgQRCode.setImageBitmap(createQRCode(aid, 512));
                imgQRCode.setVisibility(View.VISIBLE);
            } catch (WriterException e) {
                txtMessage.setText(e.getMessage());
                txtMessage.setVisibility(View.VISIBLE);
            }
        } else {
            txtMessage.setVisibility(View.VISIBLE);
            btnLogin.setVisibility(View.VISIBLE);
            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(activity, LoginActivity.class));
                    // Finishing here means going back from the sign-in screen does not return to
                    // this one.
                    finish();
                }
            });
        }
    }

    private static Bitmap createQRCode(String text, int size) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // One int per pixel in row order: 512 by 512 gives 262144 entries.
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Row y starts at y * size, so with size 512 the pixel at x 3, y 2 is index 1027;
                // any set module becomes black, every other pixel white.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The stride equals the width because the rows are packed with no gap between them.
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return bitmap;
    }
}
