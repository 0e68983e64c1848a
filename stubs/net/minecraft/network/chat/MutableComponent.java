// Stand-in for Minecraft 1.20.1's MutableComponent (net.minecraft.network.chat): content, styles (kept, not rendered), siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/**
 * Holds one content kind with its arguments, styles and appended siblings; getString renders plain
 * text, with translations looked up in the en_us table and styles never applied.
 */
public class MutableComponent implements Component {
	enum Kind { LITERAL, TRANSLATABLE, KEYBIND }

	private final Kind kind;
	private final String text;
	private final Object[] args;
	private final List<Component> siblings = new ArrayList<>();
	private final List<ChatFormatting> styles = new ArrayList<>();

	MutableComponent(Kind kind, String text, Object[] args) {
		this.kind = kind;
		this.text = text;
		this.args = args;
	}

	/** withStyle */
	public MutableComponent m_130940_(ChatFormatting style) {
		styles.add(style);
		return this;
	}
	public MutableComponent m_130944_(ChatFormatting... style) {
		styles.addAll(Arrays.asList(style));
		return this;
	}
	/** append */
	public MutableComponent m_7220_(Component sibling) {
		siblings.add(sibling);
		return this;
	}
	@Override public MutableComponent m_6881_() {
		MutableComponent copy = new MutableComponent(kind, text, args);
		copy.siblings.addAll(siblings);
		copy.styles.addAll(styles);
		return copy;
	}

	@Override public String getString() {
		StringBuilder out = new StringBuilder(switch (kind) {
			case LITERAL -> text;
			case KEYBIND -> text.substring(text.lastIndexOf('.') + 1); // the key's last segment
			case TRANSLATABLE -> format(Language.m_128107_().m_6834_(text), args);
		});
		for (Component c : siblings) out.append(c.getString());
		return out.toString();
	}

	/** Fills %s, %n$s and %% in a translation. */
	static String format(String f, Object[] args) {
		StringBuilder out = new StringBuilder();
		int next = 0;
		for (int i = 0; i < f.length(); i++) {
			char c = f.charAt(i);
			if (c != '%' || i + 1 >= f.length()) { out.append(c); continue; }
			int j = i + 1;
			while (j < f.length() && Character.isDigit(f.charAt(j))) j++;
			if (f.charAt(i + 1) == '%') { out.append('%'); i++; }
			else if (f.charAt(i + 1) == 's') { out.append(arg(args, next++)); i++; }
			else if (j > i + 1 && j + 1 < f.length() && f.charAt(j) == '$' && f.charAt(j + 1) == 's') {
				out.append(arg(args, Integer.parseInt(f.substring(i + 1, j)) - 1));
				i = j + 1;
			} else out.append(c);
		}
		return out.toString();
	}

	private static String arg(Object[] args, int i) {
		if (i < 0 || i >= args.length) return "";
		return args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
	}

	@Override public String toString() { return getString(); }
}
