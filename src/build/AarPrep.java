// Build helper, run by Maven (exec-maven-plugin) as a single-file Java program:
//   java src/build/AarPrep.java key=value ...
// It does, for an Android app built by plain Maven without the Android SDK:
//  1. explodes every AAR that maven-dependency-plugin copied (main + test scope),
//  2. unpacks each AAR's classes.jar and libs/*.jar into the class output dir
//     (main AARs -> target/classes, test AARs -> target/test-classes), rewriting
//     old android.support references to androidx ("jetify") on the way,
//  3. runs Debian's aapt (v1) once over the app's res/ plus all AAR res/ dirs,
//     generating final R constants for the app package and, with --extra-packages,
//     an R class for every AAR package that has resources,
//  4. writes com/android/tools/test_config.properties for Robolectric (binary resources).
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AarPrep {
  // android.support -> androidx, only what the libraries used here need (prefix match on internal names).
  static final String[][] JETIFY = {
    {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
    {"android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter"},
    {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
    {"android/support/v4/content/FileProvider", "androidx/core/content/FileProvider"},
    {"android/support/annotation/", "androidx/annotation/"},
  };

  public static void main(String[] a) throws Exception {
    Map<String, String> o = new HashMap<>();
    for (String s : a) { int i = s.indexOf('='); o.put(s.substring(0, i), s.substring(i + 1)); }
    Path base = Paths.get(o.getOrDefault("basedir", ".")).toAbsolutePath();
    Path target = base.resolve("target");
    Path exploded = target.resolve("aars/exploded");
    Path gen = target.resolve("generated-sources/r");
    deleteTree(exploded); // no leftovers from earlier dependency versions
    deleteTree(gen);

    List<String> resDirs = new ArrayList<>(), assetDirs = new ArrayList<>(), pkgs = new ArrayList<>();
    for (String[] scope : new String[][] {{"main", "classes"}, {"test", "test-classes"}}) {
      Path in = target.resolve("aars/" + scope[0]);
      if (!Files.isDirectory(in)) continue;
      List<Path> aars;
      try (Stream<Path> s = Files.list(in)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
      for (Path aar : aars) {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = exploded.resolve(name);
        unzip(aar, dir, null);
        Path out = target.resolve(scope[1]);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
          try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add); }
        // androidx itself legitimately keeps a few android.support.v4.* classes: jetify only the rest
        boolean jetify = !name.startsWith("androidx.") && !name.startsWith("com.google.android.material.");
        for (Path j : jars) unzip(j, out, jetify ? AarPrep::jetify : null);
        Files.delete(aar); // copy-dependencies copies the current set again next build
        if (!scope[0].equals("main")) continue; // test AARs: classes only
        Path res = dir.resolve("res");
        boolean hasRes = Files.isDirectory(res) && nonEmpty(res);
        if (hasRes) resDirs.add(res.toString());
        if (Files.isDirectory(dir.resolve("assets")) && nonEmpty(dir.resolve("assets"))) assetDirs.add(dir.resolve("assets").toString());
        Path rtxt = dir.resolve("R.txt");
        if (hasRes || (Files.exists(rtxt) && Files.size(rtxt) > 0)) {
          Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
          if (m.find() && !pkgs.contains(m.group(1))) pkgs.add(m.group(1));
        }
      }
    }

    // ---- aapt (v1) ----
    Path manifest = base.resolve("src/main/AndroidManifest.xml");
    Path appRes = base.resolve("src/main/res");
    Path appAssets = base.resolve("src/main/assets");
    Path apOut = target.resolve("android/resources.ap_");
    Files.createDirectories(gen);
    Files.createDirectories(apOut.getParent());
    String appPkg = matchOne(Files.readString(manifest), "package=\"([^\"]+)\"");
    pkgs.remove(appPkg);

    List<String> cmd = new ArrayList<>(List.of(o.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
        "--auto-add-overlay", "--no-version-vectors",
        "-M", manifest.toString(),
        "-I", o.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk"),
        "-J", gen.toString(), "-F", apOut.toString()));
    if (o.containsKey("minSdk")) { cmd.add("--min-sdk-version"); cmd.add(o.get("minSdk")); }
    if (o.containsKey("targetSdk")) { cmd.add("--target-sdk-version"); cmd.add(o.get("targetSdk")); }
    // first -S wins on conflicts: the app's own res/ first, then the libraries
    if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
    for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
    if (Files.isDirectory(appAssets)) { cmd.add("-A"); cmd.add(appAssets.toString()); }
    for (String as : assetDirs) { cmd.add("-A"); cmd.add(as); }
    if (!pkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", pkgs)); }
    Files.writeString(target.resolve("android/aapt-command.txt"), String.join(" \\\n  ", cmd) + "\n");
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));

    // ---- Robolectric build-system API (binary resources) ----
    Path cfg = target.resolve("generated-test-resources/android/com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Properties props = new Properties();
    props.setProperty("android_merged_manifest", manifest.toString());
    props.setProperty("android_resource_apk", apOut.toString());
    props.setProperty("android_custom_package", appPkg);
    try (Writer w = Files.newBufferedWriter(cfg)) { props.store(w, "generated by src/build/AarPrep.java"); }
    System.out.println("[AarPrep] " + resDirs.size() + " AAR res dirs, R packages: " + appPkg + " + " + pkgs);
  }

  interface Filter { byte[] apply(String entry, byte[] data); }

  static void unzip(Path zip, Path dest, Filter f) throws IOException {
    try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        String n = e.getName();
        if (e.isDirectory() || n.startsWith("META-INF/MANIFEST") || n.matches("META-INF/.*\\.(SF|RSA|DSA)")) continue;
        Path t = dest.resolve(n).normalize();
        if (!t.startsWith(dest)) throw new IOException("bad zip entry " + n);
        Files.createDirectories(t.getParent());
        byte[] d = z.readAllBytes();
        if (f != null) d = f.apply(n, d);
        Files.write(t, d);
      }
    }
  }

  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    try (Stream<Path> s = Files.walk(d)) {
      for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
    }
  }

  static boolean nonEmpty(Path d) throws IOException {
    try (Stream<Path> s = Files.walk(d)) { return s.anyMatch(Files::isRegularFile); }
  }

  static String matchOne(String s, String re) {
    Matcher m = Pattern.compile(re).matcher(s);
    if (!m.find()) throw new IllegalStateException("no match for " + re);
    return m.group(1);
  }

  // Rewrites CONSTANT_Utf8 entries of a class file's constant pool (class names, descriptors,
  // signatures, string constants) by prefix table JETIFY. The rest of the file is copied verbatim.
  static byte[] jetify(String entry, byte[] b) {
    if (!entry.endsWith(".class")) return b;
    String probe = new String(b, java.nio.charset.StandardCharsets.ISO_8859_1);
    if (!probe.contains("android/support/") && !probe.contains("android.support.")) return b;
    try {
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
      ByteArrayOutputStream bo = new ByteArrayOutputStream(b.length + 256);
      DataOutputStream out = new DataOutputStream(bo);
      out.writeInt(in.readInt()); out.writeShort(in.readUnsignedShort()); out.writeShort(in.readUnsignedShort());
      int count = in.readUnsignedShort(); out.writeShort(count);
      for (int i = 1; i < count; i++) {
        int tag = in.readUnsignedByte(); out.writeByte(tag);
        switch (tag) {
          case 1: { String s = in.readUTF(); out.writeUTF(remap(s)); break; }
          case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
          case 5: case 6: out.writeLong(in.readLong()); i++; break;
          case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
          case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
          default: throw new IOException("unknown constant pool tag " + tag + " in " + entry);
        }
      }
      in.transferTo(out);
      out.flush();
      return bo.toByteArray();
    } catch (IOException e) { throw new UncheckedIOException(e); }
  }

  static String remap(String s) {
    if (!s.contains("android/support/") && !s.contains("android.support.")) return s;
    for (String[] m : JETIFY) {
      s = s.replace(m[0], m[1]);
      s = s.replace(m[0].replace('/', '.'), m[1].replace('/', '.'));
    }
    if (s.contains("android/support/")) System.out.println("[AarPrep] WARNING: unmapped support reference: " + s);
    return s;
  }
}
