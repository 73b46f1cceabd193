/* Stand-in for the Stripe Android SDK (until the lead adds the served com.stripe:stripe-android): only the members this app calls. */
package com.stripe.android.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.PaymentMethodCreateParams;

import java.util.Calendar;

/**
 * Card entry: number, expiry (MM/YY), CVC and, when enabled, the postal code. Hands out the card
 * only when it is complete and valid (Luhn check, expiry not past, 3-4 digit CVC).
 */
public class CardInputWidget extends LinearLayout {
    private final EditText cardNumberEditText;
    private final EditText expiryDateEditText;
    private final EditText cvcEditText;
    private final EditText postalCodeEditText;
    private boolean postalCodeRequired = true;

    public CardInputWidget(Context context) {
        this(context, null);
    }

    public CardInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        cardNumberEditText = field(context, "1234 1234 1234 1234", 2, InputType.TYPE_CLASS_NUMBER);
        expiryDateEditText = field(context, "MM/YY", 1, InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        cvcEditText = field(context, "CVC", 1, InputType.TYPE_CLASS_NUMBER);
        postalCodeEditText = field(context, "ZIP", 1, InputType.TYPE_CLASS_TEXT);
    }

    private EditText field(Context context, String hint, float weight, int inputType) {
        EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setSingleLine(true);
        editText.setInputType(inputType);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return editText;
    }

    public void setPostalCodeEnabled(boolean enabled) {
        postalCodeEditText.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setPostalCodeRequired(boolean required) {
        postalCodeRequired = required;
    }

    public void setCardNumber(String cardNumber) {
        cardNumberEditText.setText(cardNumber);
    }

    public void setExpiryDate(int month, int year) {
        expiryDateEditText.setText(String.format(java.util.Locale.US, "%02d/%02d", month, year % 100));
    }

    public void setCvcCode(String cvc) {
        cvcEditText.setText(cvc);
    }

    /** The entered card, or null when it is incomplete or invalid. */
    public PaymentMethodCreateParams getPaymentMethodCreateParams() {
        String number = cardNumberEditText.getText().toString().replaceAll("[ -]", "");
        String[] expiry = expiryDateEditText.getText().toString().split("/");
        String cvc = cvcEditText.getText().toString().trim();
        if (!number.matches("\\d{12,19}") || !luhn(number) || expiry.length != 2
                || !expiry[0].trim().matches("\\d{1,2}") || !expiry[1].trim().matches("\\d{2}|\\d{4}")
                || !cvc.matches("\\d{3,4}")) {
            return null;
        }
        if (postalCodeRequired && postalCodeEditText.getVisibility() == View.VISIBLE
                && postalCodeEditText.getText().toString().trim().isEmpty()) {
            return null;
        }
        int month = Integer.parseInt(expiry[0].trim());
        int year = Integer.parseInt(expiry[1].trim());
        if (year < 100) {
            year += 2000;
        }
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        int thisMonth = now.get(Calendar.MONTH) + 1;
        if (month < 1 || month > 12 || year < thisYear || (year == thisYear && month < thisMonth)) {
            return null;
        }
        // The postal code is only checked for presence and is not carried into the result, unlike
        // the Stripe SDK, whose params put it in the billing details.
        return new PaymentMethodCreateParams(number, month, year, cvc);
    }

    private static boolean luhn(String number) {
        int sum = 0;
        boolean second = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (second) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            second = !second;
        }
        return sum % 10 == 0;
    }
}
