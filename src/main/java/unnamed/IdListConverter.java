/*
 * A null element is appended as the text null, so [3, null] gives "3,null".
 */
package unnamed;

import java.util.List;

public class IdListConverter {

    /**
     * Comma-joined ids, e.g. [3, 7] gives "3,7"; null or empty gives "".
     */
    public static String join(List<Long> ids) {
        StringBuilder sb = new StringBuilder();
        if (ids != null) {
            for (Long id : ids) {
                // A comma goes before every id except the first.
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(id);
            }
        }
        return sb.toString();
    }
}
