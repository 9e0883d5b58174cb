/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * The server's RSA key pair, generated once and kept in stubs/java/backend/keys/ (see the README
 * there) so that the libmimi stand-in hands the app the matching public key. Looked up, in order:
 * the directory in system property "backend.keys.dir", the classpath (/backend/keys/...), then
 * stubs/java/backend/keys/ under the working directory, the classes' location, or a parent of
 * either. */
package backend;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class ServerKeys {

    public static final String PUBLIC_FILE = "server_public_x509.b64";
    public static final String PRIVATE_FILE = "server_private_pkcs8.b64";
    static final String DIR = "stubs/java/backend/keys";

    public final PublicKey publicKey;
    public final PrivateKey privateKey;
    /** Standard Base64 (one line) of the X.509 DER: what CipherUtils.mimi() must return. */
    public final String publicKeyBase64;

    private ServerKeys(PublicKey publicKey, PrivateKey privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
        this.publicKeyBase64 = Base64.getEncoder().encodeToString(publicKey.getEncoded());
    }

    private static ServerKeys loaded;

    /** The stored key pair; if the files can't be found, a fresh pair (logged: the app's key won't match). */
    public static synchronized ServerKeys get() {
        if (loaded == null) {
            loaded = load();
        }
        return loaded;
    }

    /** The public key as the libmimi stand-in must hand it to CipherUtils. */
    public static String publicKeyBase64() {
        return get().publicKeyBase64;
    }

    private static ServerKeys load() {
        try {
            String pub = read(PUBLIC_FILE);
            String pri = read(PRIVATE_FILE);
            if (pub != null && pri != null) {
                KeyFactory factory = KeyFactory.getInstance("RSA");
                PublicKey publicKey = factory.generatePublic(
                        new X509EncodedKeySpec(Base64.getMimeDecoder().decode(pub)));
                PrivateKey privateKey = factory.generatePrivate(
                        new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(pri)));
                return new ServerKeys(publicKey, privateKey);
            }
        } catch (IOException | GeneralSecurityException | IllegalArgumentException e) {
            BackendServer.log("WARNING: cannot read the stored RSA key pair: " + e);
        }
        BackendServer.log("WARNING: RSA key files not found (" + DIR + "); using a fresh key pair,"
                + " which the app's public key will not match");
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            return new ServerKeys(pair.getPublic(), pair.getPrivate());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(String name) throws IOException {
        String dir = System.getProperty("backend.keys.dir");
        if (dir != null && new File(dir, name).isFile()) {
            return readFile(new File(dir, name));
        }
        InputStream in = ServerKeys.class.getResourceAsStream("/backend/keys/" + name);
        if (in != null) {
            try {
                return new String(Request.readAll(in), Charset.forName("US-ASCII")).trim();
            } finally {
                in.close();
            }
        }
        List<File> bases = new ArrayList<>();
        bases.add(new File(System.getProperty("user.dir", ".")).getAbsoluteFile());
        try {
            // e.g. <project>/target/classes -> <project>
            bases.add(new File(ServerKeys.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception | Error e) {
            // no code source (some class loaders): the working directory must do
        }
        for (File start : bases) {
            File found = findUp(start, name);
            if (found != null) {
                return readFile(found);
            }
        }
        return null;
    }

    private static File findUp(File start, String name) {
        File base = start;
        for (int i = 0; i < 5 && base != null; i++, base = base.getParentFile()) {
            File file = new File(new File(base, DIR), name);
            if (file.isFile()) {
                return file;
            }
        }
        return null;
    }

    private static String readFile(File file) throws IOException {
        InputStream in = new java.io.FileInputStream(file);
        try {
            return new String(Request.readAll(in), Charset.forName("US-ASCII")).trim();
        } finally {
            in.close();
        }
    }
}
