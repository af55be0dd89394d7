/*
 * Drives PropertiesDatabase through its settings file: the setters that build URLs from host, port
 * and alias, defaults for blank or absent keys, lookup by section, and the ways a password is
 * read. Each test writes the file before calling, and DefaultProperties rereads the file on every
 * call, so what a setter saves is seen by the next read.
 */
package com.fenrevio.basementorproperties.api;

import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PropertiesDatabaseTest {

    private static final Path ARQUIVO = Path.of("database_fenrevio_erp.properties");

    private static String url(String host, int porta, String alias) {
        return "jdbc:firebirdsql://" + host + ":" + porta + "/" + alias + "?lc_ctype=ISO8859_1";
    }

    @Test
    void urlsGravadasDeHostPortaEAlias() throws Exception {
        Files.writeString(ARQUIVO, "");
        PropertiesDatabase db = PropertiesDatabase.get();
        db.setUrlMentor("db.local", 3050, "erp");
        db.setUrlBinary("db.local", 3051, "bin");
        db.setUrlEnderecos("db.local", 3052, "end");
        db.setUrlVersao("db.local", 3053, "ver");
        db.setUrlLog("db.local", 3054, "C:\\dados\\log.fdb");
        db.setUrlNFe("db.local", 3055, "");

        // Each read reopens the file, so matching values here show the setters saved them to disk.
        PropertiesDatabase lido = PropertiesDatabase.get();
        assertEquals(url("db.local", 3050, "erp"), lido.getURLBDMentor());
        assertEquals(url("db.local", 3051, "bin"), lido.getURLBDBinary());
        assertEquals(url("db.local", 3052, "end"), lido.getURLBDEnderecos());
        assertEquals(url("db.local", 3053, "ver"), lido.getURLBDVersao());
        assertEquals(url("db.local", 3054, "C:\\dados\\log.fdb"), lido.getURLBDLog());
        // A blank alias leaves the default URL.
        assertEquals(url("localhost", 3051, "nfe"), lido.getURLBDNFe());
    }

    @Test
    void padroesESecaoNomeada() throws Exception {
        // The mentor URL is present but empty; empresa1 sets only the log URL and show_sql.
        Files.writeString(ARQUIVO, "[default.section]\njdbc.url.mentor =\n"
                + "[empresa1]\njdbc.url.logacoes = " + url("log.local", 3050, "log1") + "\nhibernate.show_sql = true\n");
        PropertiesDatabase db = PropertiesDatabase.get();
        // An empty value counts as absent, giving the built-in default on localhost port 3051.
        assertEquals(url("localhost", 3051, "mentor"), db.getURLBDMentor());
        assertEquals(url("log.local", 3050, "log1"), db.getURLBDLog("empresa1"));
        // empresa1 has no versao key, so the default URL comes back for that section.
        assertEquals(url("localhost", 3051, "versao"), db.getURLBDVersao("empresa1"));
        assertEquals("true", db.getPropShowSQL("empresa1"));
        // Without a section argument, show_sql is read from default.section, which lacks it, and
        // comes back as false.
        assertEquals("false", db.getPropShowSQL());
        // The argument is the fallback returned when no user is configured.
        assertEquals("SYSDBA", db.getDBUser("SYSDBA"));
    }

    @Test
    void secaoUnicaAtendeChaveAusente() throws Exception {
        // The file holds only empresa1 and no default.section; its length is above zero, so it is
        // not reseeded.
        Files.writeString(ARQUIVO, "[empresa1]\njdbc.url.nfe = " + url("nfe.local", 3050, "nfe1")
                + "\ndatabase.user = sa\ndatabase.driver = org.firebirdsql.jdbc.FBDriver\nhibernate.format_sql = true\n");
        PropertiesDatabase db = PropertiesDatabase.get();
        // With a single section, its values answer both a call with no section and a call naming
        // an unknown one.
        assertEquals(url("nfe.local", 3050, "nfe1"), db.getURLBDNFe());
        assertEquals(url("nfe.local", 3050, "nfe1"), db.getURLBDNFe("outra"));
        // A configured user wins over the fallback argument.
        assertEquals("sa", db.getDBUser("SYSDBA"));
        assertEquals("org.firebirdsql.jdbc.FBDriver", db.getDBDriver("padrao"));
        assertEquals("true", db.getPropFormatSQL());
    }

    @Test
    void senhaPelaSementeOuBase64OuPadrao() throws Exception {
        // Encrypts masterkey the way ToolCriptografia.decrypte reverses it: AES/ECB keyed by the
        // first 16 bytes of the seed's SHA-256, then Base64.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest("semente".getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"));
        String cifrada = Base64.getEncoder().encodeToString(cipher.doFinal("masterkey".getBytes(StandardCharsets.UTF_8)));

        Files.writeString(ARQUIVO, "[default.section]\ndatabase.seed = semente\ndatabase.pass = " + cifrada + "\n");
        // With database.seed present, the password is decrypted with that seed.
        assertEquals("masterkey", PropertiesDatabase.get().getDBPass("padrao"));

        // Without a seed, the stored Base64 text is expected to come back as masterkey.
        Files.writeString(ARQUIVO, "[default.section]\ndatabase.pass = bWFzdGVya2V5\n");
        assertEquals("masterkey", PropertiesDatabase.get().getDBPass("padrao"));

        Files.writeString(ARQUIVO, "[default.section]\ndatabase.pass =\n");
        // An empty password makes getDBPass return its argument.
        assertEquals("padrao", PropertiesDatabase.get().getDBPass("padrao"));
    }

    @Test
    void senhaIlegivelDaCodigoDeAviso() throws Exception {
        // The same Base64 text that works without a seed fails when a seed is set, and the
        // exception message is the code shown.
        Files.writeString(ARQUIVO, "[default.section]\ndatabase.seed = semente\ndatabase.pass = bWFzdGVya2V5\n");
        assertEquals("W.GEN.000027",
                assertThrows(ExceptionInvalidData.class, () -> PropertiesDatabase.get().getDBPass("padrao")).getMessage());

        // Text that is not Base64 makes the seedless path fail too, with a different code.
        Files.writeString(ARQUIVO, "[default.section]\ndatabase.pass = ###\n");
        assertEquals("W.GEN.000028",
                assertThrows(ExceptionInvalidData.class, () -> PropertiesDatabase.get().getDBPass("padrao")).getMessage());
    }
}
