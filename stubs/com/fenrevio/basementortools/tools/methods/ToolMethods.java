// Stand-in for the maker's basementortools library, which no registry serves.
package com.fenrevio.basementortools.tools.methods;

import java.util.Arrays;
import java.util.List;

public class ToolMethods {

    public static boolean isStrWithData(String str) {
        return str != null && !str.trim().isEmpty();
    }

    /**
     * The usual yes words, in any case: true, sim, s, yes, y, 1.
     */
    public static boolean isAffirmative(String str) {
        return str != null && Arrays.asList("true", "sim", "s", "yes", "y", "1").contains(str.trim().toLowerCase());
    }

    @SafeVarargs
    public static <T> List<T> toList(T... items) {
        return Arrays.asList(items);
    }
}
