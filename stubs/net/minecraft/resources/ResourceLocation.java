// Stand-in for Minecraft 1.20.1's ResourceLocation (net.minecraft.resources): a namespaced id.
package net.minecraft.resources;

/**
 * Holds a namespace and a path that are checked against the allowed characters when built;
 * m_135820_ returns null where the constructor would throw.
 */
public class ResourceLocation implements Comparable<ResourceLocation> {
	private final String namespace, path;

	public ResourceLocation(String namespace, String path) {
		// Both patterns need at least one character, so an empty namespace or path throws here,
		// which vanilla's character-by-character check does not reject.
		if (!valid(namespace, "[a-z0-9_.-]+") || !valid(path, "[a-z0-9_./-]+"))
			throw new IllegalArgumentException("Non [a-z0-9/._-] character in id: " + namespace + ":" + path);
		this.namespace = namespace;
		this.path = path;
	}

	/** "ns:path", or "path" in the minecraft namespace. */
	public ResourceLocation(String id) { this(split(id)[0], split(id)[1]); }

	private static String[] split(String id) {
		int i = id.indexOf(':');
		return i < 0 ? new String[]{"minecraft", id} : new String[]{i == 0 ? "minecraft" : id.substring(0, i), id.substring(i + 1)};
	}

	private static boolean valid(String s, String regex) { return s != null && s.matches(regex); }

	/** tryParse: null when the id is not valid */
	public static ResourceLocation m_135820_(String id) {
		if (id == null) return null;
		String[] p = split(id);
		return valid(p[0], "[a-z0-9_.-]+") && valid(p[1], "[a-z0-9_./-]+") ? new ResourceLocation(p[0], p[1]) : null;
	}

	/** getPath */
	public String m_135815_() { return path; }
	/** getNamespace */
	public String m_135827_() { return namespace; }

	@Override public boolean equals(Object o) {
		return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
	}
	@Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
	@Override public String toString() { return namespace + ":" + path; }
	@Override public int compareTo(ResourceLocation o) {
		int c = path.compareTo(o.path);
		return c != 0 ? c : namespace.compareTo(o.namespace);
	}
}
