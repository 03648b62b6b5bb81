package com.ss.checkinout;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Checks of the login form's fields. Each marks its field with an error when it fails and clears
 * the error when it passes.
 */
public class Validation {

    // The field holds something other than blanks
    public static boolean hasText(EditText editText) {
        boolean valid = editText.getText().toString().trim().length() > 0;
        editText.setError(valid ? null : "Required");
        return valid;
    }

    // Empty fails only when required; anything else must be an email address
    public static boolean isEmailAddress(EditText editText, boolean required) {
        String text = editText.getText().toString();
        boolean valid = text.isEmpty() ? !required : Patterns.EMAIL_ADDRESS.matcher(text).matches();
        editText.setError(valid ? null : "Invalid email address");
        return valid;
    }
}
