// Host-only helper (no Minecraft counterpart): finds resource files on the classpath, in directories and jars.
package net.minecraft.server.packs;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class PackScan {
	private PackScan() {}

	/**
	 * Every file under {@code top} ("data", "assets") whose path (relative to the classpath root)
	 * matches {@code pattern}; the map goes from the matcher to the file's URL, first root wins.
	 */
	public static Map<Matcher, URL> find(String top, Pattern pattern) {
		Map<String, Matcher> seen = new LinkedHashMap<>();
		Map<Matcher, URL> out = new LinkedHashMap<>();
		for (Path root : roots(top)) {
			try {
				if (Files.isDirectory(root)) {
					Path base = root.resolve(top);
					if (!Files.isDirectory(base)) continue;
					try (Stream<Path> s = Files.walk(base)) {
						for (Path p : (Iterable<Path>) s::iterator) {
							String rel = root.relativize(p).toString().replace(File.separatorChar, '/');
							Matcher m = pattern.matcher(rel);
							if (Files.isRegularFile(p) && m.matches() && seen.putIfAbsent(rel, m) == null) out.put(m, p.toUri().toURL());
						}
					}
				} else if (Files.isRegularFile(root)) {
					try (ZipFile zip = new ZipFile(root.toFile())) {
						for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
							String rel = e.nextElement().getName();
							Matcher m = pattern.matcher(rel);
							if (rel.startsWith(top + "/") && m.matches() && seen.putIfAbsent(rel, m) == null)
								out.put(m, new URL("jar:" + root.toUri() + "!/" + rel));
						}
					}
				}
			} catch (IOException ignored) {
				// an unreadable root is skipped
			}
		}
		return out;
	}

	/** Classpath roots: those the class loader knows for {@code top}, then java.class.path. */
	private static Set<Path> roots(String top) {
		Set<Path> roots = new LinkedHashSet<>();
		try {
			for (Enumeration<URL> e = PackScan.class.getClassLoader().getResources(top); e.hasMoreElements(); ) {
				URL url = e.nextElement();
				if (url.getProtocol().equals("file")) roots.add(Paths.get(url.toURI()).getParent());
				else if (url.getProtocol().equals("jar"))
					roots.add(Paths.get(((JarURLConnection) url.openConnection()).getJarFileURL().toURI()));
			}
		} catch (Exception ignored) {
			// fall back to java.class.path below
		}
		for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator))
			if (!entry.isEmpty()) roots.add(Paths.get(entry).toAbsolutePath());
		return roots;
	}
}
