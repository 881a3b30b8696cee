package unnamed;

import android.util.Base64;

public class Base64Decoder {
    /**
     * Line breaks in the input are allowed.
     */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
