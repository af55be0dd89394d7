// Stand-in for the maker's basementortools library, which no registry serves.
package com.fenrevio.basementortools.tools.string;

public class TString {

    public static String trim(String str) {
        return str == null ? null : str.trim();
    }
}
