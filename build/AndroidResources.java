/*
 * Prepares Android resources for a plain Java build. Each aar in BUILDDIR/aar-files is unpacked
 * once, its jars are merged into BUILDDIR/classes, and its res folder is rewritten by cleanCopy
 * into a form the API 29 aapt can parse. appRes copies the app's own res and adds a public.xml of
 * pinned ids, then main runs aapt once over every res folder to write R sources and resources.ap_.
 * aliasLStar patches the generated R files, and test_config.properties is written into classes.
 * The generated R, app-res and aar-res folders are rebuilt on every run, while unpacking is
 * skipped for an aar whose marker file already exists.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by the pom (java build/AndroidResources.java BASEDIR BUILDDIR FRAMEWORK_RES_APK):
 * puts the classes of every unpacked aar on the class path (BUILDDIR/classes), hands the aar and project
 * resources to aapt, which writes R for the app, for the packages the code takes R from and for every
 * aar package, and tells Robolectric where the resource apk, manifest and assets are.
 */
public class AndroidResources {
    /** Packages the code imports R from (besides the manifest package). */
    static final String[] PROJECT_R_PACKAGES = {
            "com.weldemex.zhixiang.core", "com.weldemex.itembank", "com.weldemex.aiassistant",
            "com.weldemex.zhixiang.commonlib", "com.weldemex.cloud.player", "com.weldemex.kuozhi.imserver",
            "com.weldemex.sharelib", "com.flyco.tablayout", "me.nereo.multi_image_selector"};

    /**
     * Needs three arguments in order: project base dir, build dir, and the framework file passed
     * to aapt -I. With fewer arguments it throws ArrayIndexOutOfBoundsException before doing any
     * work.
     */
    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path build = Path.of(args[1]);
        String framework = args[2];
        Path classes = build.resolve("classes");
        Path aars = build.resolve("aar");
        Path cleanRes = build.resolve("aar-res");
        Files.createDirectories(classes);
        // A TreeSet keeps --extra-packages sorted and drops duplicates when an aar manifest
        // repeats a listed package.
        TreeSet<String> packages = new TreeSet<>(List.of(PROJECT_R_PACKAGES));
        List<String> resDirs = new ArrayList<>();
        List<Path> aarFiles = new ArrayList<>();
        // Files.list throws if aar-files is absent. Sorting fixes the unpack order, and since
        // unzip overwrites, the jar unpacked last decides which copy of a shared class file ends
        // up in classes.
        try (Stream<Path> s = Files.list(build.resolve("aar-files"))) {
            s.filter(p -> p.toString().endsWith(".aar")).sorted().forEach(aarFiles::add);
        }
        for (Path file : aarFiles) {
            // Removes every ".aar" from the name, e.g. foo-1.0.aar unpacks into aar/foo-1.0.
            Path aar = aars.resolve(file.getFileName().toString().replace(".aar", ""));
            Path marker = aar.resolve(".unpacked");
            // Unpacks again when the marker is missing or when classes has no META-INF, e.g. after
            // classes was emptied but aar folders with markers remain. The marker is written only
            // after every jar is extracted, so an unpack that stops partway is redone on the next
            // run.
            if (!Files.exists(marker) || !Files.exists(classes.resolve("META-INF"))) {
                deleteTree(aar);
                unzip(file, aar);
                // unzip returns without error when there is no classes.jar, so aars that hold only
                // resources still pass.
                unzip(aar.resolve("classes.jar"), classes);
                Path libs = aar.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (Stream<Path> s = Files.list(libs)) {
                        // The cast to Iterable allows a for loop, so unzip's IOException
                        // propagates instead of having to be caught inside a lambda.
                        for (Path jar : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".jar"))::iterator) {
                            unzip(jar, classes);
                        }
                    }
                }
                Files.writeString(marker, "");
            }
            Path manifest = aar.resolve("AndroidManifest.xml");
            Path res = aar.resolve("res");
            // Only an aar with a manifest and at least one regular file under res adds an R
            // package and a -S folder.
            if (Files.exists(manifest) && Files.isDirectory(res) && hasFiles(res)) {
                // Uses the first package attribute in the manifest text, e.g.
                // package="androidx.core" adds androidx.core. Without a match the resources are
                // still passed to aapt.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find()) {
                    packages.add(m.group(1));
                }
                // One folder per aar under aar-res, so each -S path is distinct.
                Path target = cleanRes.resolve(aar.getFileName()).resolve("res");
                cleanCopy(res, target);
                resDirs.add(target.toString());
            }
        }
        // Cleared first, so R files for packages that are no longer listed do not linger.
        Path gen = build.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        // The -m flag writes R.java under package folders in the -J dir, and --auto-add-overlay
        // lets later -S folders add names the first one lacks. The app's res is the first -S, so
        // under aapt's left-to-right precedence its values win over aar values with the same name.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", framework, "-J", gen.toString(), "-F", build.resolve("resources.ap_").toString(),
                "-S", appRes(base, build).toString()));
        for (String r : resDirs) {
            cmd.add("-S");
            cmd.add(r);
        }
        // -A is added only when the assets folder exists, but the config below names that path
        // either way.
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        // Removed after every package has been collected, so this package, which is also written
        // as android_custom_package below, never reaches --extra-packages even if an aar manifest
        // declared it.
        packages.remove("com.weldemex.zhixiang");
        cmd.add("--extra-packages");
        // Joined in sorted order with ':', e.g. a.b:c.d.
        cmd.add(String.join(":", packages));
        // inheritIO shows aapt's output in the build log. A nonzero exit stops the build before R
        // is patched or the config is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        // Must follow aapt, because aapt -f rewrites every R.java.
        aliasLStar(gen);
        // Placed inside classes so the file is on the test class path at
        // com/android/tools/test_config.properties.
        Path config = classes.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + build.resolve("resources.ap_") + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_custom_package=com.weldemex.zhixiang\n");
    }

    /**
     * Copies the app's res folder and adds values/public.xml, which pins each resource that a
     * committed R.java (src/main/committed-r) names to the id given there (but anim and attr).
     */
    static Path appRes(Path base, Path build) throws IOException {
        Path src = base.resolve("src/main/res");
        Path res = build.resolve("app-res");
        // Rebuilt from scratch, so files deleted from src/main/res do not survive in app-res.
        deleteTree(res);
        // Files.walk yields each folder before its contents, so every destination folder exists
        // before files are copied into it.
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : (Iterable<Path>) s::iterator) {
                Path dest = res.resolve(src.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(dest);
                } else {
                    Files.copy(f, dest);
                }
            }
        }
        // Maps type/name, e.g. drawable/ic_back, to an id string in the form 0x%08x.
        Map<String, String> committed = new HashMap<>();
        Path committedR = base.resolve("src/main/committed-r");
        if (Files.isDirectory(committedR)) {
            try (Stream<Path> s = Files.walk(committedR)) {
                for (Path f : (Iterable<Path>) s.filter(p -> p.toString().endsWith("R.java"))::iterator) {
                    String type = null;
                    // Each int line is filed under the last class header seen. The styleable class
                    // is skipped because its ints are array indices, not resource ids.
                    for (String line : Files.readAllLines(f)) {
                        Matcher c = Pattern.compile("static final class (\\w+)").matcher(line);
                        if (c.find()) {
                            type = c.group(1);
                        }
                        Matcher m = Pattern.compile("static (?:final )?int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;").matcher(line);
                        if (type != null && !type.equals("styleable") && m.find()) {
                            // Hex and decimal spellings end in the same key. For example,
                            // 0x7f080012 and 2131230738 both become "0x7f080012", and 0x12 becomes
                            // "0x00000012".
                            long value = m.group(2).startsWith("0x") ? Long.parseLong(m.group(2).substring(2), 16)
                                    : Long.parseLong(m.group(2));
                            committed.put(type + "/" + m.group(1), String.format("0x%08x", value));
                        }
                    }
                }
            }
        }
        // A TreeMap sorts entries by type/name, so public.xml comes out in the same order on every
        // run. Each value is the bare resource name.
        Map<String, String> defined = new java.util.TreeMap<>();
        Pattern valuesItem = Pattern.compile("<(string-array|integer-array|string|color|dimen|style|integer|bool|array|plurals|attr|drawable|item)\\b([^>]*)>");
        Pattern nameAttr = Pattern.compile("\\bname=\"([^\"]+)\"");
        Pattern typeAttr = Pattern.compile("\\btype=\"([^\"]+)\"");
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                // Takes the folder name up to the first '-', e.g. values-zh-rCN gives values and
                // drawable-xhdpi gives drawable.
                String dir = f.getParent().getFileName().toString().split("-")[0];
                String text = Files.readString(f, StandardCharsets.UTF_8);
                if (dir.equals("values")) {
                    // Removes styleable blocks first, so the attrs declared inside them are not
                    // collected.
                    text = text.replaceAll("(?s)<declare-styleable.*?</declare-styleable>", "");
                    Matcher m = valuesItem.matcher(text);
                    while (m.find()) {
                        Matcher n = nameAttr.matcher(m.group(2));
                        // Skips elements without a name, and names such as android:textColor,
                        // which refer to framework resources.
                        if (!n.find() || n.group(1).startsWith("android:")) {
                            continue;
                        }
                        String type = m.group(1);
                        // An item counts only when it has a type, e.g. <item type="dimen"
                        // name="gap"> becomes dimen/gap. A style's <item name="..."> has no type
                        // and is skipped.
                        if (type.equals("item")) {
                            Matcher t = typeAttr.matcher(m.group(2));
                            if (!t.find()) {
                                continue;
                            }
                            type = t.group(1);
                        } else if (type.endsWith("-array")) {
                            type = "array";
                        }
                        defined.put(type + "/" + n.group(1), n.group(1));
                    }
                } else {
                    // Takes the name up to the first dot, e.g. layout/item_chat.xml gives
                    // layout/item_chat. Only .xml files are walked here.
                    String file = f.getFileName().toString();
                    defined.put(dir + "/" + file.substring(0, file.indexOf('.')), file.substring(0, file.indexOf('.')));
                }
                // Runs over every xml file, values included, so any @+id/x adds id/x.
                Matcher id = Pattern.compile("@\\+id/(\\w+)").matcher(text);
                while (id.find()) {
                    defined.put("id/" + id.group(1), id.group(1));
                }
            }
        }
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, String> e : defined.entrySet()) {
            String type = e.getKey().substring(0, e.getKey().indexOf('/'));
            // R field names use '_' where resource names use '.', so style Theme.App is looked up
            // as style/Theme_App.
            String id = committed.get(type + "/" + e.getValue().replace('.', '_'));
            if (type.equals("attr") || (id != null && id.startsWith("0x7f01"))) {
                // aapt gives type 1 to attr and can't be told otherwise, so anim (type 1 in the
                // committed files) and attr (type 4) keep the ids aapt gives them.
                id = null;
            }
            if (id != null && type.equals("id")) {
                // ids made by @+id in layouts are declared here too: aapt reads values before layouts.
                pub.append("    <item type=\"id\" name=\"").append(e.getValue()).append("\"/>\n");
            }
            // Writes, e.g., <public type="layout" name="item_chat" id="0x7f0c0001"/>. Names
            // without a committed id get no line, and aapt assigns their ids.
            if (id != null) {
                pub.append("    <public type=\"").append(type).append("\" name=\"").append(e.getValue())
                        .append("\" id=\"").append(id).append("\"/>\n");
            }
        }
        Files.createDirectories(res.resolve("values"));
        Files.writeString(res.resolve("values/public.xml"), pub.append("</resources>\n").toString());
        return res;
    }

    /**
     * Returns true if a regular file exists at any depth. A tree of empty folders gives false.
     */
    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    /**
     * androidx.core's ColorStateListInflaterCompat reads R.styleable.ColorStateListItem_android_lStar,
     * which is gone with android:lStar (cleanCopy). Each R that has the styleable gets it back as an
     * alias of the library's own lStar slot, the one the inflater reads when android:lStar is unset.
     */
    static void aliasLStar(Path gen) throws IOException {
        Pattern slot = Pattern.compile("public static final int ColorStateListItem_lStar = (\\d+);");
        try (Stream<Path> s = Files.walk(gen)) {
            for (Path f : (Iterable<Path>) s.filter(p -> p.toString().endsWith("R.java"))::iterator) {
                String text = Files.readString(f, StandardCharsets.UTF_8);
                Matcher m = slot.matcher(text);
                // Only the first lStar slot in a file is aliased. The trailing space means only
                // the exact alias name counts as already present, so files that already carry it,
                // or that lack the slot, are left as they are and a second run changes nothing.
                if (m.find() && !text.contains("ColorStateListItem_android_lStar ")) {
                    // Adds a line right after the match, e.g. ColorStateListItem_lStar = 3 gains
                    // ColorStateListItem_android_lStar = 3.
                    Files.writeString(f, text.substring(0, m.end()) + "\n        public static final int ColorStateListItem_android_lStar = "
                            + m.group(1) + ";" + text.substring(m.end()), StandardCharsets.UTF_8);
                }
            }
        }
    }

    /**
     * Copies an aar's res folder, leaving out what the API 29 aapt can't read: folders for API 30 and up,
     * macro elements,
     * android:lStar (API 31), id tags, forward id references in layouts (macros are resolved), formats given to framework attrs and attributes declared twice
     * in one styleable.
     */
    static void cleanCopy(Path from, Path to) throws IOException {
        deleteTree(to);
        // The first pass reads macros from every xml file, so a reference in one file can resolve
        // to a macro defined in another. If two files define the same name, the later definition
        // wins.
        Map<String, String> macros = new HashMap<>();
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                Matcher m = MACRO.matcher(Files.readString(f, StandardCharsets.UTF_8));
                while (m.find()) {
                    macros.put(m.group(1), m.group(2).trim());
                }
            }
        }
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : (Iterable<Path>) s::iterator) {
                Path dest = to.resolve(from.relativize(f).toString());
                // Checks only the top folder, and only a -vN suffix at its end, e.g. values-v31 is
                // skipped with all its files, while values-v29 and values-night are kept.
                Matcher v = Pattern.compile("-v(\\d+)$").matcher(from.relativize(f).getName(0).toString());
                if (v.find() && Integer.parseInt(v.group(1)) > 29) {
                    continue;
                }
                if (Files.isDirectory(f)) {
                    Files.createDirectories(dest);
                } else if (f.toString().endsWith(".xml")) {
                    String text = Files.readString(f, StandardCharsets.UTF_8);
                    // Order of the rewrites: macro definitions are dropped, then the three shapes
                    // of android:lStar are dropped. Percent dimens become fraction items, e.g.
                    // <dimen name="w">50%</dimen> becomes <item name="w" type="dimen"
                    // format="fraction">50%</item>. Next, <id name= becomes an id item, and
                    // formats on android: attrs are removed.
                    text = text.replaceAll("(?s)<macro\\b.*?</macro>", "")
                            .replaceAll("<[^<>]*android:lStar[^<>]*/>", "")
                            .replaceAll("<item name=\"android:lStar\"[^<>]*>[^<]*</item>", "")
                            .replaceAll("\\s+android:lStar=\"[^\"]*\"", "")
                            .replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>")
                            .replaceAll("<id name=", "<item type=\"id\" name=")
                            .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
                    text = dropDuplicateStyleableAttrs(text);
                    // Each pass replaces @macro/name with its value, so macros that point to other
                    // macros resolve up to five levels deep. Unknown names stay as they are, which
                    // keeps the loop running until it reaches five passes.
                    for (int i = 0; i < 5 && text.contains("@macro/"); i++) {
                        Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(text);
                        StringBuilder out = new StringBuilder();
                        while (m.find()) {
                            // quoteReplacement keeps any '$' or '\' in a macro value literal.
                            m.appendReplacement(out, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                        }
                        m.appendTail(out);
                        text = out.toString();
                    }
                    // Applies to every layout folder, e.g. layout-land. "@id/title" becomes
                    // "@+id/title", so a reference before the id's declaration still gets an id.
                    if (f.getParent().getFileName().toString().startsWith("layout")) {
                        text = text.replace("\"@id/", "\"@+id/");
                    }
                    Files.writeString(dest, text, StandardCharsets.UTF_8);
                } else {
                    Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Matches only macro values that contain no '<'. The value is trimmed when it is stored.
     */
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");

    /**
     * Inside each declare-styleable block, keeps the first attr of each name and drops later ones,
     * whether self-closing or with a body. The seen set starts empty for each block, so the same
     * name in two styleables stays in both, and text outside styleables is copied unchanged.
     */
    static String dropDuplicateStyleableAttrs(String text) {
        Matcher m = Pattern.compile("(?s)<declare-styleable[^>]*>(.*?)</declare-styleable>").matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            TreeSet<String> seen = new TreeSet<>();
            Matcher a = Pattern.compile("(?s)<attr name=\"([^\"]+)\"(?:[^>]*/>|.*?</attr>)").matcher(m.group());
            StringBuilder body = new StringBuilder();
            while (a.find()) {
                // E.g. <attr name="a"/><attr name="a" format="color"/> keeps only the first
                // element.
                a.appendReplacement(body, seen.add(a.group(1)) ? Matcher.quoteReplacement(a.group()) : "");
            }
            a.appendTail(body);
            m.appendReplacement(out, Matcher.quoteReplacement(body.toString()));
        }
        m.appendTail(out);
        return out.toString();
    }

    /**
     * A missing archive is a no-op. Each entry is resolved against into and normalized; an entry
     * that would land outside into, e.g. ../x, is skipped, and directory entries are skipped
     * because parents are created per file. Existing files are overwritten, so the archive
     * unzipped last wins.
     */
    static void unzip(Path jar, Path into) throws IOException {
        if (!Files.exists(jar)) {
            return;
        }
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                Path dest = into.resolve(e.getName()).normalize();
                if (!dest.startsWith(into) || e.isDirectory()) {
                    continue;
                }
                Files.createDirectories(dest.getParent());
                // Copies from the ZipInputStream read only the current entry's bytes.
                Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Does nothing if the path is missing. Reverse sorting puts each child path before its parent,
     * so every folder is already empty when it is deleted.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) {
                Files.delete(p);
            }
        }
    }
}
