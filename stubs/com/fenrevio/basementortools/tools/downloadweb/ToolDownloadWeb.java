// Stand-in for the maker's basementortools library, which no registry serves: HTTP(S) through
// java.net.HttpURLConnection.
package com.fenrevio.basementortools.tools.downloadweb;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ToolDownloadWeb {

    private static final int TIMEOUT_MS = 3000;

    /**
     * The maker's proxy settings. The project only hands it on; connections here use the JVM's
     * own proxy settings.
     */
    public static class InternalProxy {
    }

    /**
     * Any HTTP answer, whatever its status, means the server is on.
     */
    public static boolean webServerIsOn(String address) {
        try {
            HttpURLConnection con = open(address);
            con.getResponseCode();
            con.disconnect();
            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    public static void downloadFileToServer(File file, String url, InternalProxy pr) throws IOException {
        HttpURLConnection con = open(url);
        if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + con.getResponseCode() + ": " + url);
        }
        try (InputStream in = con.getInputStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static HttpURLConnection open(String address) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(address).openConnection();
        con.setConnectTimeout(TIMEOUT_MS);
        con.setReadTimeout(TIMEOUT_MS);
        return con;
    }
}
