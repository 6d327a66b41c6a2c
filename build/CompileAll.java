import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * The compile-everything switch (mvn -Pall compile): compiles every Java source of the source roots
 * against the class path, writes the errors to BUILDDIR/all-errors.txt and prints how many are left.
 * Usage: java build/CompileAll.java BUILDDIR CLASSPATH ROOT...
 */
public class CompileAll {
    public static void main(String[] args) throws IOException {
        Path build = Path.of(args[0]);
        List<File> sources = new ArrayList<>();
        List<String> roots = new ArrayList<>();
        for (int i = 2; i < args.length; i++) {
            Path root = Path.of(args[i]);
            if (!Files.isDirectory(root)) {
                continue;
            }
            roots.add(root.toString());
            try (Stream<Path> s = Files.walk(root)) {
                s.filter(p -> p.toString().endsWith(".java")).forEach(p -> sources.add(p.toFile()));
            }
        }
        Path out = build.resolve("all-classes");
        Files.createDirectories(out);
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
        try (StandardJavaFileManager files = javac.getStandardFileManager(null, null, null)) {
            List<String> options = List.of("-d", out.toString(), "-classpath", args[1], "-sourcepath",
                    String.join(File.pathSeparator, roots), "--release", "17", "-encoding", "UTF-8",
                    "-Xmaxerrs", "100000", "-Xprefer:source", "-XDshould-stop.ifError=FLOW", "-nowarn");
            javac.getTask(null, files, diagnostics, options, null, files.getJavaFileObjectsFromFiles(sources)).call();
        }
        int errors = 0;
        try (PrintWriter report = new PrintWriter(Files.newBufferedWriter(build.resolve("all-errors.txt")))) {
            for (Diagnostic<? extends JavaFileObject> d : diagnostics.getDiagnostics()) {
                if (d.getKind() == Diagnostic.Kind.ERROR) {
                    errors++;
                    report.println((d.getSource() == null ? "" : d.getSource().getName()) + ":" + d.getLineNumber()
                            + ": " + d.getMessage(Locale.ROOT));
                }
            }
        }
        System.out.println(sources.size() + " Java sources, " + errors + " errors left (list: "
                + build.resolve("all-errors.txt") + ")");
    }
}
