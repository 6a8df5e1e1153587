package data;

import java.util.ArrayList;
import java.util.List;

/**
 * List helper: a list that is never null.
 */
public class ListUtils {
    public static <T> List<T> toList(List<T> list) {
        return list != null ? list : new ArrayList<>();
    }
}
