// Stand-in for the common library's lib.common.android.text.util.StringUtils. Only the member the
// app calls is here.
package lib.common.android.text.util;

public class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null and for the empty string.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
