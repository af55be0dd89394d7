// Stand-in for the maker's basementortools library, which no registry serves.
package com.fenrevio.basementortools.tools.system;

public class ToolSystem {

    private static String osName() {
        return System.getProperty("os.name", "").toLowerCase();
    }

    public static boolean isWindows() {
        return osName().startsWith("windows");
    }

    public static boolean isMac() {
        return osName().startsWith("mac");
    }
}
