/*
 * Emptiness and HTTP checks: a value is empty when null or a zero-length CharSequence, hasEmpty is
 * true once any argument is (false with none), and isSuccess accepts 2xx, e.g. 204/100 == 2 but
 * 302/100 == 3.
 */
package im.dart.boot.common.utils;

public final class Checker {

    public static boolean hasEmpty(Object... values) {
        for (Object value : values) {
            if (isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmpty(Object value) {
        return value == null || (value instanceof CharSequence s && s.isEmpty());
    }

    public static boolean isSuccess(WebClient.HttpResponse res) {
        return res != null && res.status() / 100 == 2;
    }
}
