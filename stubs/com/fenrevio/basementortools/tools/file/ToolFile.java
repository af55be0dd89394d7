// Stand-in for the maker's basementortools library, which no registry serves.
package com.fenrevio.basementortools.tools.file;

import java.io.File;

public class ToolFile {

    public static File getUserDirFile() {
        return new File(System.getProperty("user.dir"));
    }
}
