/*
 * Prepares Android library archives (AARs) so a plain JVM build and test run can use their classes
 * and resources. main reads its options as --key value pairs, then wipes and recreates the work
 * directory. It unpacks each main and test AAR named in the given classpath files into a numbered
 * subdirectory, and copies the jars inside each one into the main or test class output. From the
 * main AARs it also collects resource dirs, asset dirs and manifest package names. These go,
 * together with the app's own resources, into a single aapt package run that writes R.java sources
 * under --gen and a resources apk at --apk. A missing required option, a missing framework apk or
 * a failing aapt run ends the process with a non-zero exit.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build helper run by Maven (exec-maven-plugin, JDK single-file source launcher: java AarPrep.java ...).
 *
 * <p>1. explodes every AAR listed in the classpath files written by dependency:build-classpath;
 * 2. extracts each AAR's classes.jar (and libs/*.jar) into target/classes (main AARs) or
 * target/test-classes (test AARs), so javac and surefire see them without any extra classpath wiring;
 * 3. runs Debian's aapt once over app res + every library res dir, generating R.java for the app
 * package and for every library package (--extra-packages) plus the binary resources apk that
 * Robolectric reads (android_resource_apk in com/android/tools/test_config.properties).
 */
public class AarPrep {
  /**
   * Captures the quoted value of the first package attribute, allowing spaces around '=', so
   * package="com.example.lib" gives com.example.lib; the \b keeps it from matching inside a longer
   * word such as xpackage.
   */
  private static final Pattern PACKAGE = Pattern.compile("\\bpackage\\s*=\\s*\"([^\"]+)\"");

  public static void main(String[] args) throws Exception {
    Map<String, String> o = new LinkedHashMap<>();
    // With an odd argument count the last argument is dropped, and a repeated key keeps its later
    // value.
    for (int i = 0; i + 1 < args.length; i += 2) {
      o.put(args[i], args[i + 1]);
    }
    Path framework = Paths.get(req(o, "--framework"));
    if (!Files.isRegularFile(framework)) {
      fail("framework-res.apk not found at " + framework + " -> apt-get install -y aapt android-framework-res");
    }
    Path work = Paths.get(req(o, "--work"));
    deleteTree(work);
    Files.createDirectories(work);

    List<Path> libRes = new ArrayList<>();
    List<Path> libAssets = new ArrayList<>();
    Set<String> packages = new LinkedHashSet<>();
    int n = 0;
    for (Path aar : readClasspathFile(o.get("--main-aars"))) {
      // The counter prefix keeps two AARs with the same file name apart, so the first foo.aar
      // lands in 01-foo; n keeps counting into the test loop, so after two main AARs the first
      // test AAR gets test-03-.
      Path dir = work.resolve(String.format("%02d-%s", ++n, stripAar(aar)));
      unzip(aar, dir);
      if (nonEmptyDir(dir.resolve("res"))) libRes.add(dir.resolve("res"));
      if (nonEmptyDir(dir.resolve("assets"))) libAssets.add(dir.resolve("assets"));
      String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
      if (pkg != null) packages.add(pkg);
      // req is called inside the loop, so a missing --classes only throws when at least one main
      // AAR is listed; all main AARs unpack into one directory, so a later AAR replaces same-named
      // files from an earlier one.
      extractJars(dir, Paths.get(req(o, "--classes")));
    }
    // Test AARs contribute classes only: their res, assets and manifest package never reach aapt.
    for (Path aar : readClasspathFile(o.get("--test-aars"))) {
      Path dir = work.resolve(String.format("test-%02d-%s", ++n, stripAar(aar)));
      unzip(aar, dir);
      extractJars(dir, Paths.get(req(o, "--test-classes")));
    }
    System.out.println("[aar-prep] " + n + " AARs exploded, " + libRes.size() + " library res dirs, "
        + packages.size() + " library R packages");

    // ---- aapt: R.java for app + libraries, and the binary resources apk ----
    Path gen = Paths.get(req(o, "--gen"));
    deleteTree(gen);
    Files.createDirectories(gen);
    Path apk = Paths.get(req(o, "--apk"));
    Files.createDirectories(apk.toAbsolutePath().getParent());
    List<String> cmd = new ArrayList<>();
    cmd.add(o.getOrDefault("--aapt", "aapt"));
    cmd.add("package");
    cmd.add("-f");
    cmd.add("-m");
    // With several -S directories, --auto-add-overlay adds resources that exist only in a later
    // directory instead of rejecting them.
    cmd.add("--auto-add-overlay");
    cmd.add("-M");
    cmd.add(req(o, "--manifest"));
    cmd.add("-I");
    cmd.add(req(o, "--framework"));
    // --res may join several directories with the platform path separator; missing or empty ones
    // are skipped.
    for (String r : req(o, "--res").split(java.io.File.pathSeparator)) {
      if (nonEmptyDir(Paths.get(r))) {
        cmd.add("-S");
        cmd.add(r); // app resources first = highest priority, then the stand-ins' own
      }
    }
    for (Path r : libRes) {
      cmd.add("-S");
      cmd.add(r.toString());
    }
    String appAssets = o.get("--assets");
    if (appAssets != null && nonEmptyDir(Paths.get(appAssets))) {
      cmd.add("-A");
      cmd.add(appAssets);
    }
    for (Path a : libAssets) {
      cmd.add("-A");
      cmd.add(a.toString());
    }
    // Packages named here join those read from AAR manifests in the ordered set, so a package
    // named in both places is passed once.
    String more = o.get("--extra-packages");
    if (more != null && !more.trim().isEmpty()) {
      for (String k : more.trim().split(":")) packages.add(k);
    }
    if (!packages.isEmpty()) {
      cmd.add("--extra-packages");
      cmd.add(String.join(":", packages));
    }
    cmd.add("-J");
    cmd.add(gen.toString());
    cmd.add("-F");
    cmd.add(apk.toString());
    if (Boolean.getBoolean("aarprep.verbose")) System.out.println("[aar-prep] " + String.join(" ", cmd));
    Process p;
    try {
      p = new ProcessBuilder(cmd).inheritIO().start();
    } catch (IOException e) {
      fail("cannot run '" + cmd.get(0) + "' (" + e.getMessage() + ") -> apt-get install -y aapt android-framework-res");
      // fail exits the JVM, but the compiler cannot see that; this return keeps p definitely
      // assigned for the code below.
      return;
    }
    int rc = p.waitFor();
    if (rc != 0) {
      System.err.println("[aar-prep] aapt failed (exit " + rc + "): " + String.join(" ", cmd));
      System.exit(rc);
    }
    System.out.println("[aar-prep] aapt ok -> " + apk + " and R.java under " + gen);
  }

  private static void fail(String msg) {
    System.err.println("[aar-prep] ERROR: " + msg);
    System.exit(2);
  }

  private static String req(Map<String, String> o, String k) {
    String v = o.get(k);
    if (v == null) throw new IllegalArgumentException("missing " + k);
    return v;
  }

  /** dependency:build-classpath output: one line, entries separated by the path separator. */
  private static List<Path> readClasspathFile(String file) throws IOException {
    List<Path> out = new ArrayList<>();
    if (file == null || !Files.exists(Paths.get(file))) return out;
    String s = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8).trim();
    if (s.isEmpty()) return out;
    for (String e : s.split(java.io.File.pathSeparator)) {
      // A null name or a missing file gives an empty list, which makes both AAR options optional;
      // only .aar entries are kept, so a.jar:b.aar yields just b.aar where the separator is ':'.
      if (e.trim().endsWith(".aar")) out.add(Paths.get(e.trim()));
    }
    return out;
  }

  private static String stripAar(Path aar) {
    String f = aar.getFileName().toString();
    return f.substring(0, f.length() - ".aar".length());
  }

  private static String manifestPackage(Path manifest) throws IOException {
    if (!Files.exists(manifest)) return null;
    Matcher m = PACKAGE.matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
    return m.find() ? m.group(1) : null;
  }

  private static void extractJars(Path aarDir, Path dest) throws IOException {
    List<Path> jars = new ArrayList<>();
    // classes.jar is unpacked first and the libs jars after it in sorted order, so on a name clash
    // the later jar's file wins.
    if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
    Path libs = aarDir.resolve("libs");
    if (Files.isDirectory(libs)) {
      try (Stream<Path> s = Files.list(libs)) {
        s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
      }
    }
    for (Path jar : jars) {
      unzip(jar, dest);
    }
  }

  private static void unzip(Path zip, Path dest) throws IOException {
    Files.createDirectories(dest);
    Path root = dest.toAbsolutePath().normalize();
    try (ZipFile zf = new ZipFile(zip.toFile())) {
      for (ZipEntry e : java.util.Collections.list(zf.entries())) {
        String name = e.getName();
        if (name.equals("META-INF/MANIFEST.MF")) continue;
        Path out = root.resolve(name).normalize();
        // Normalizing against the absolute root and checking the prefix makes an entry such as
        // ../x throw IOException instead of writing outside dest.
        if (!out.startsWith(root)) throw new IOException("bad zip entry " + name + " in " + zip);
        if (e.isDirectory()) {
          Files.createDirectories(out);
          continue;
        }
        Files.createDirectories(out.getParent());
        try (InputStream in = zf.getInputStream(e)) {
          Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }

  private static boolean nonEmptyDir(Path d) throws IOException {
    if (!Files.isDirectory(d)) return false;
    try (Stream<Path> s = Files.list(d)) {
      return s.findAny().isPresent();
    }
  }

  private static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    try (Stream<Path> s = Files.walk(d)) {
      // Reverse path order puts children before their parents, for example w/a/b, then w/a, then
      // w, so each directory is already empty when it is deleted.
      for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) {
        Files.delete(p);
      }
    }
  }
}
