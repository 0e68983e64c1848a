// Stand-in for Minecraft 1.20.1's CompoundTag (net.minecraft.nbt): named values; numbers, strings, UUIDs kept as Java values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
	private final Map<String, Object> values = new LinkedHashMap<>();

	/** put: returns the tag it replaced, or null */
	public Tag m_128365_(String key, Tag tag) {
		Object old = values.put(key, tag);
		return old instanceof Tag t ? t : null;
	}
	public void m_128347_(String key, double v) { values.put(key, v); }
	public void m_128350_(String key, float v) { values.put(key, v); }
	public void m_128356_(String key, long v) { values.put(key, v); }
	public void m_128359_(String key, String v) { values.put(key, v); }
	public void m_128362_(String key, UUID v) { values.put(key, v); }
	public void m_128379_(String key, boolean v) { values.put(key, v); }
	public void m_128405_(String key, int v) { values.put(key, v); }

	/** contains */
	public boolean m_128441_(String key) { return values.containsKey(key); }
	/** hasUUID */
	public boolean m_128403_(String key) { return values.get(key) instanceof UUID; }

	private Number num(String key) {
		Object v = values.get(key);
		return v instanceof Number n ? n : v instanceof Boolean b ? (b ? 1 : 0) : 0;
	}
	public int m_128451_(String key) { return num(key).intValue(); }
	public long m_128454_(String key) { return num(key).longValue(); }
	public float m_128457_(String key) { return num(key).floatValue(); }
	public double m_128459_(String key) { return num(key).doubleValue(); }
	public boolean m_128471_(String key) { return num(key).intValue() != 0; }
	public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }
	/** getUUID (null when missing) */
	public UUID m_128342_(String key) { return values.get(key) instanceof UUID u ? u : null; }
	/** getCompound: the stored compound, or a new detached one */
	public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
	/** getList (the element type is not checked): the stored list, or a new detached one */
	public ListTag m_128437_(String key, int type) { return values.get(key) instanceof ListTag l ? l : new ListTag(); }

	public void m_128473_(String key) { values.remove(key); }

	@Override public CompoundTag m_6426_() {
		CompoundTag copy = new CompoundTag();
		values.forEach((k, v) -> copy.values.put(k, v instanceof Tag t ? t.m_6426_() : v));
		return copy;
	}

	@Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.values.equals(values); }
	@Override public int hashCode() { return values.hashCode(); }
	@Override public String toString() { return values.toString(); }
}
