package com.example.kingnew.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Accepts digits, at most one dot, at most two decimals, and values up to 99999999. Returning
 * dest.subSequence(dstart, dend) keeps the old text and so rejects the edit.
 */
final class DecimalInputFilter implements InputFilter {
    DecimalInputFilter() {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result = null;
        String destText = dest.toString();
        Pattern pattern = Pattern.compile("[0-9]*");
        // An empty source is a deletion, and null lets it through unchanged.
        if ("".equals(source.toString())) return result;
        {
            Matcher matcher = pattern.matcher(source);
            boolean hasDot = destText.contains(".");
            // A typed second dot or any character other than a digit or dot is rejected. Longer
            // text of digits and dots, such as a formatted price the app sets, is let through.
            boolean digitsAndDots = source.toString().matches("[0-9.]*");
            if (hasDot) {
                if (!matcher.matches()) return source.equals(".") || !digitsAndDots ? dest.subSequence(dstart, dend) : result;
            } else if (!matcher.matches()) {
                if (!source.equals(".")) return digitsAndDots ? result : dest.subSequence(dstart, dend);
            }
            if (!source.toString().equals("")) {
                if (!source.toString().equals(".")) {
                    // The value is tested as though source were typed at the end. "9999999" plus
                    // "9" passes, while "99999999" plus "9" is rejected.
                    double d = Double.parseDouble(destText + source.toString());
                    if (d > 9.9999999E7) {
                        return dest.subSequence(dstart, dend);
                    }
                    if (d == 9.9999999E7) {
                        boolean isDot = source.toString().equals(".");
                        if (isDot) return dest.subSequence(dstart, dend);
                    }
                }
            }
            // At most two digits after the decimal point
            if (destText.contains(".")) {
                int dotIndex = destText.indexOf(".");
                // Counted from the dot to the edit end. In "1.23", inserting at 4 gives 3 and is
                // rejected, while inserting at 3 gives 2 and is allowed.
                int distance = dend - dotIndex;
                if (distance > 2) {
                    return dest.subSequence(dstart, dend);
                }
            }
            // The edited range of dest is replaced by just the typed source text.
            return source.subSequence(start, end);
        }
    }
}
