/*
 * Groups a phone number with spaces while it is typed.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextUtil {
    /**
     * Shows a phone number in groups of 3, 4 and 4 digits ("138 0000 0000"); readers strip the
     * spaces.
     */
    public static void addPhoneFormatter(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            // Set while this watcher rewrites the text, because replace fires afterTextChanged
            // again; the nested call then returns at once.
            private boolean formatting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String formatted = formatPhone(s.toString());
                // Rewrites only when the text differs, so text that is already formatted causes no
                // edit.
                if (!formatted.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                }
            }
        });
    }

    static String formatPhone(String text) {
        // Only spaces are dropped; any other character is kept and counted.
        String digits = text.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before the 4th and 8th characters, so "13800000000" becomes "138 0000
            // 0000"; characters past the 11th get no further spaces.
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }
}
