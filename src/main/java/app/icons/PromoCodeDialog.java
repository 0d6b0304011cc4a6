/*
 * Builds its code field, message line and redeem button in code inside onCreate. On each click it
 * passes the trimmed entry to PromoCodeManager. Success dismisses the dialog; failure shows an
 * invalid-code message and leaves the dialog open for another try.
 */
package app.icons;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.situp.pro.R;

/**
 * Asks for a promo code and redeems it. A redeemed code closes the dialog; any other answer keeps
 * it open with a message.
 */
final class PromoCodeDialog extends Dialog {
    /**
     * These views exist only after onCreate, which runs when the dialog is first created or shown.
     */
    EditText codeField;
    TextView messageView;
    Button redeemButton;

    PromoCodeDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_promo_code);
        this.codeField = new EditText(getContext());
        this.messageView = new TextView(getContext());
        this.redeemButton = new Button(getContext());
        this.redeemButton.setText(R.string.promo_code_redeem);
        this.redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means a pasted " ABC " is redeemed as "ABC"; a fresh manager is made on
                // every click.
                if (PromoCodeManager.getInstance(getContext()).redeem(PromoCodeDialog.this.codeField.getText().toString().trim())) {
                    dismiss();
                } else {
                    // The typed code stays in the field so the user can correct it.
                    PromoCodeDialog.this.messageView.setText(R.string.promo_code_invalid);
                }
            }
        });
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(this.codeField);
        layout.addView(this.messageView);
        layout.addView(this.redeemButton);
        setContentView(layout);
    }
}
