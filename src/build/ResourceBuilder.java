/*
 * Rebuilds the resource package only when an input has changed, and checks every resource id
 * against the app's R.java. main stores a digest of its inputs in aapt.stamp and returns early
 * when nothing changed. Otherwise it unpacks each library archive, merges its jars into the
 * classes folder and runs fixLibraryRes on its res folder. readR then reads R.java, public.xml
 * pins each defined resource to that value, and aapt runs over the app copy and the library
 * folders. readGeneratedR parses aapt's R.java for the final comparison, and the stamp is written
 * only after every check passes.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven (generate-sources) with the JDK's single-file launcher:
 * java src/build/ResourceBuilder.java <basedir> <target>
 * Unpacks every AAR listed in target/aars.txt, puts their classes into target/classes, pins the
 * app's resources to the values in R.java (public.xml written into a copy of src/main/res), runs
 * Debian's aapt, and fails when a resource the app defines is missing from R.java or gets another
 * value. The R.java that aapt writes for the app is removed: src/main/java/com/pririDor/R.java is
 * the app's R class.
 */
public class ResourceBuilder {

    /**
     * Package whose generated R.java is compared and then deleted; it is also removed from aapt's
     * --extra-packages list.
     */
    static final String PKG = "com.pririDor";
    /**
     * Matches a nested class line such as "public static final class string {" and yields
     * "string"; both R parsers use it to track which type the following fields belong to.
     */
    static final Pattern R_CLASS = Pattern.compile("class (\\w+) \\{");
    /**
     * Matches the decimal, non-final form used in the app's R.java; "public static int title = 7;"
     * yields ("title", "7").
     */
    static final Pattern R_FIELD = Pattern.compile("public static int (\\w+) = (\\d+);");
    /**
     * Matches an id declared inline with @+id, in any XML file, and captures only its name.
     */
    static final Pattern NEW_ID = Pattern.compile("@\\+id/(\\w+)");
    /**
     * Matches the opening tag of a values entry: group 1 is the element, groups 2 and 4 are the
     * attributes before and after the name, and group 3 is the name, so name may appear anywhere
     * in the tag.
     */
    static final Pattern VALUE = Pattern.compile(
            "<(string|color|dimen|style|integer|bool|string-array|integer-array|array|plurals|item)\\b([^>]*?)\\bname=\"([^\"]+)\"([^>]*)>");

    /**
     * Expects args[0] to be the project base and args[1] the output folder; it throws if either is
     * missing.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        Path target = Paths.get(args[1]);
        Path res = base.resolve("src/main/res");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path rJava = base.resolve("src/main/java/com/pririDor/R.java");
        Path assets = base.resolve("src/main/assets");
        List<Path> aars = new ArrayList<>();
        // aars.txt holds one line of paths joined by the platform path separator; entries not
        // ending in .aar are skipped, and the order is kept because it numbers the unpack folders
        // and orders the -S flags.
        for (String p : Files.readString(target.resolve("aars.txt")).trim().split(java.io.File.pathSeparator)) {
            if (p.endsWith(".aar")) aars.add(Paths.get(p));
        }

        // The digest covers the archive list and, for every file under the inputs, its path and
        // bytes; the builder's own source is one of the inputs, so editing it forces a rebuild,
        // and files() sorts its output so the digest is stable.
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(aars.toString().getBytes(StandardCharsets.UTF_8));
        for (Path p : List.of(res, manifest, rJava, assets, base.resolve("src/build/ResourceBuilder.java"))) {
            for (Path f : files(p)) {
                md.update(f.toString().getBytes(StandardCharsets.UTF_8));
                md.update(Files.readAllBytes(f));
            }
        }
        String stamp = HexFormat.of().formatHex(md.digest());
        Path stampFile = target.resolve("aapt.stamp");
        // Skipping needs both a matching stamp and an existing resources.ap_, so a deleted package
        // is rebuilt even when the inputs are unchanged.
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)
                && Files.exists(target.resolve("resources.ap_"))) {
            System.out.println("ResourceBuilder: resources unchanged");
            return;
        }

        Path aarDir = target.resolve("aar");
        Path classes = target.resolve("classes");
        // The unpack folder is wiped so files from an archive no longer listed are not passed to
        // aapt; the classes folder is only created, and extracted entries overwrite files of the
        // same name.
        delete(aarDir);
        Files.createDirectories(classes);
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        int n = 0;
        for (Path aar : aars) {
            // The index prefix keeps folders apart when two archives share a file name; the third
            // archive, lib.aar, unpacks to "2-lib".
            Path dir = aarDir.resolve((n++) + "-" + aar.getFileName().toString().replace(".aar", ""));
            unzip(Files.newInputStream(aar), dir);
            List<Path> jars = new ArrayList<>();
            jars.add(dir.resolve("classes.jar"));
            // Besides classes.jar, every file under libs is a candidate; the exists and suffix
            // checks skip a missing classes.jar and non-jar files.
            jars.addAll(files(dir.resolve("libs")));
            for (Path jar : jars) {
                if (Files.exists(jar) && jar.toString().endsWith(".jar")) unzip(Files.newInputStream(jar), classes);
            }
            Path libRes = dir.resolve("res");
            // Only archives with resource files add a -S folder and a package; the manifest's
            // package attribute feeds --extra-packages, and the set drops duplicates while keeping
            // order.
            if (!files(libRes).isEmpty()) {
                fixLibraryRes(libRes);
                resDirs.add(libRes.toString());
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find()) packages.add(m.group(1));
            }
        }

        // Maps R type to field name to value, as R.java declares them.
        Map<String, Map<String, Integer>> r = readR(Files.readString(rJava));
        Path appRes = target.resolve("app-res");
        delete(appRes);
        // aapt works on a copy, so public.xml never lands in the source tree; the copy is deleted
        // first because copy() throws on a file that already exists.
        copy(res, appRes);
        Map<String, Set<String>> defined = definedResources(res);
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        List<String> errors = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : defined.entrySet()) {
            // Ids are not taken from @+id uses here; every id in R.java's id class is declared
            // below instead.
            if (e.getKey().equals("id")) continue;
            for (String name : e.getValue()) {
                // Field names replace dots with underscores, so the style Theme.App is looked up
                // as Theme_App.
                Integer v = r.getOrDefault(e.getKey(), Map.of()).get(name.replace('.', '_'));
                // Missing names are collected, not failed at once, so one run reports all of them.
                if (v == null) errors.add("R.java has no " + e.getKey() + " " + name);
                else pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", e.getKey(), name, v));
            }
        }
        // Each id gets an item declaration and a public entry, so ids that R.java lists but no XML
        // uses still exist with their value.
        for (Map.Entry<String, Integer> id : r.getOrDefault("id", Map.of()).entrySet()) {
            pub.append(String.format("  <item type=\"id\" name=\"%s\"/>\n  <public type=\"id\" name=\"%s\" id=\"0x%08x\"/>\n",
                    id.getKey(), id.getKey(), id.getValue()));
        }
        // fail exits the JVM, so a missing name stops the build before aapt runs.
        if (!errors.isEmpty()) fail(errors);
        // Created in case the app's res folder has no values folder.
        Files.createDirectories(appRes.resolve("values"));
        Files.writeString(appRes.resolve("values/zz_public.xml"), pub.append("</resources>\n").toString());

        Path gen = target.resolve("generated-sources/aapt");
        // Cleared so R classes for packages no longer listed are not left behind.
        delete(gen);
        Files.createDirectories(gen);
        // -m creates package folders under -J; --auto-add-overlay lets the later -S folders add
        // resources the first lacks; -I supplies the framework resources.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", appRes.toString()));
        for (String d : resDirs) {
            cmd.add("-S");
            cmd.add(d);
        }
        // The app's own package is left out so only library R classes are extra; with no library
        // resources the joined list is empty.
        packages.remove(PKG);
        cmd.addAll(List.of("--extra-packages", String.join(":", packages), "-J", gen.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        // inheritIO sends aapt's output to the build log; a nonzero exit status fails the build.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) fail(List.of("aapt failed"));

        // The app's resources must carry exactly the values R.java gives them.
        Path appR = gen.resolve(PKG.replace('.', '/')).resolve("R.java");
        // aapt writes final hex fields, so this uses readGeneratedR rather than readR.
        Map<String, Map<String, Integer>> built = readGeneratedR(Files.readString(appR));
        for (Map.Entry<String, Set<String>> e : defined.entrySet()) {
            for (String resName : e.getValue()) {
                String name = resName.replace('.', '_');
                Integer want = r.getOrDefault(e.getKey(), Map.of()).get(name);
                Integer got = built.getOrDefault(e.getKey(), Map.of()).get(name);
                // This loop also covers ids, so an @+id used in the app must appear in R.java with
                // the same value; a got of null means aapt gave the name no field.
                if (want == null || !want.equals(got)) {
                    errors.add(e.getKey() + " " + name + ": R.java " + want + ", resource table " + got);
                }
            }
        }
        if (!errors.isEmpty()) fail(errors);
        // Runs only after both checks pass, because each fail exits first.
        Files.delete(appR);
        // Written last, so any failed run leaves the old stamp and reruns next time.
        Files.writeString(stampFile, stamp);
    }

    /** Names the app's res folder defines, by R type. */
    static Map<String, Set<String>> definedResources(Path res) throws IOException {
        // TreeMap and TreeSet keep types and names sorted, so public.xml comes out the same for
        // the same input.
        Map<String, Set<String>> out = new TreeMap<>();
        for (Path f : files(res)) {
            // The qualifier is dropped: "layout-land" gives "layout" and "values-hi" gives
            // "values"; outside values the folder name is the R type.
            String folder = f.getParent().getFileName().toString().split("-")[0];
            String file = f.getFileName().toString();
            // Non-XML files, such as images, define a resource but are not scanned.
            String text = file.endsWith(".xml") ? Files.readString(f) : "";
            Matcher ids = NEW_ID.matcher(text);
            while (ids.find()) out.computeIfAbsent("id", k -> new java.util.TreeSet<>()).add(ids.group(1));
            if (!folder.equals("values")) {
                // The name is the file name up to its first dot, so "icon.9.png" defines "icon".
                out.computeIfAbsent(folder, k -> new java.util.TreeSet<>()).add(file.substring(0, file.indexOf('.')));
                continue;
            }
            Matcher m = VALUE.matcher(text);
            while (m.find()) {
                String type = m.group(1);
                // An item counts only with a type attribute, so <item type="dimen" name="gap"> is
                // a dimen, while untyped items inside styles or arrays are skipped.
                if (type.equals("item")) {
                    Matcher t = Pattern.compile("type=\"(\\w+)\"").matcher(m.group(2) + m.group(4));
                    if (!t.find()) continue;
                    type = t.group(1);
                } else if (type.endsWith("array")) {
                    type = "array";
                }
                out.computeIfAbsent(type, k -> new java.util.TreeSet<>()).add(m.group(3));
            }
        }
        return out;
    }

    /** Rewrites the aapt2-only forms that aapt refuses, and declares each @+id the library uses. */
    static void fixLibraryRes(Path res) throws IOException {
        // Both sets span all files, since an id may be used in one file and declared in another.
        Set<String> ids = new java.util.TreeSet<>();
        Set<String> declared = new java.util.TreeSet<>();
        for (Path f : files(res)) {
            if (!f.toString().endsWith(".xml")) continue;
            String text = Files.readString(f);
            Matcher m = NEW_ID.matcher(text);
            while (m.find()) ids.add(m.group(1));
            // Only values folders are rewritten; other XML is scanned only for @+id.
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            // Turns <id name="x"/> into an item of type id, and drops the format attribute from
            // any attr whose name is in the android namespace, whichever of the two comes first.
            String fixed = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                    .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                    .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
            // Both attribute orders count as a declaration.
            Matcher d = Pattern.compile("<item type=\"id\" name=\"([^\"]+)\"|<item name=\"([^\"]+)\" type=\"id\"").matcher(fixed);
            while (d.find()) declared.add(d.group(1) != null ? d.group(1) : d.group(2));
            // Only files that changed are written back.
            if (!fixed.equals(text)) Files.writeString(f, fixed);
        }
        // If a layout uses @+id/a and @+id/b and a values file declares a, only b goes into
        // zz_ids.xml.
        ids.removeAll(declared);
        if (ids.isEmpty()) return;
        Files.createDirectories(res.resolve("values"));
        Files.writeString(res.resolve("values/zz_ids.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n"
                + ids.stream().map(i -> "  <item type=\"id\" name=\"" + i + "\"/>\n").collect(Collectors.joining())
                + "</resources>\n");
    }

    /**
     * Reads line by line, so each class or field must sit on one line; fields before the first
     * class line are ignored.
     */
    static Map<String, Map<String, Integer>> readR(String text) {
        Map<String, Map<String, Integer>> out = new LinkedHashMap<>();
        String type = null;
        for (String line : text.split("\n")) {
            Matcher c = R_CLASS.matcher(line);
            if (c.find()) type = c.group(1);
            Matcher f = R_FIELD.matcher(line);
            if (f.find() && type != null) out.computeIfAbsent(type, k -> new TreeMap<>()).put(f.group(1), Integer.parseInt(f.group(2)));
        }
        return out;
    }

    static Map<String, Map<String, Integer>> readGeneratedR(String text) {
        Map<String, Map<String, Integer>> out = new LinkedHashMap<>();
        String type = null;
        Pattern field = Pattern.compile("public static final int (\\w+)=0x([0-9a-fA-F]+);");
        for (String line : text.split("\n")) {
            Matcher c = R_CLASS.matcher(line);
            if (c.find()) type = c.group(1);
            Matcher f = field.matcher(line);
            // parseUnsignedInt also accepts values with the top bit set, such as 0x80000000, which
            // parseInt would reject.
            if (f.find() && type != null) out.computeIfAbsent(type, k -> new TreeMap<>()).put(f.group(1), Integer.parseUnsignedInt(f.group(2), 16));
        }
        return out;
    }

    static List<Path> files(Path dir) throws IOException {
        // A missing path gives an empty list; the sorted order makes the digest and the -S order
        // repeatable.
        if (!Files.exists(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
    }

    static void unzip(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // Entries that are folders, resolve outside the target after normalizing, or sit
                // under META-INF are skipped; parent folders are created for each file.
                Path out = dir.resolve(e.getName()).normalize();
                if (e.isDirectory() || !out.startsWith(dir) || e.getName().startsWith("META-INF/")) continue;
                Files.createDirectories(out.getParent());
                // Copies only the current entry's bytes; closing the ZipInputStream also closes
                // the stream passed in.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copy(Path from, Path to) throws IOException {
        for (Path f : files(from)) {
            // Mirrors the tree; Files.copy without options throws if the file already exists.
            Path out = to.resolve(from.relativize(f).toString());
            Files.createDirectories(out.getParent());
            Files.copy(f, out);
        }
    }

    static void delete(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order deletes children before their folders.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    static void fail(List<String> errors) {
        // Every message is printed before exit status 1 fails the Maven step.
        errors.forEach(e -> System.err.println("ResourceBuilder: " + e));
        System.exit(1);
    }
}
