// Stand-in for Forge 47's ModConfig (net.minecraftforge.fml.config): one registered config of a mod.
package net.minecraftforge.fml.config;

public class ModConfig {
	public enum Type {
		COMMON,
		CLIENT,
		SERVER;

		/** The file name part: "common", "client", "server". */
		public String extension() {
			return name().toLowerCase(java.util.Locale.ROOT);
		}
	}

	private final Type type;
	private final IConfigSpec<?> spec;
	private final String modId;

	public ModConfig(Type type, IConfigSpec<?> spec, String modId) {
		this.type = type;
		this.spec = spec;
		this.modId = modId;
	}

	public Type getType() {
		return type;
	}

	public IConfigSpec<?> getSpec() {
		return spec;
	}

	/** {@code <modid>-<type>.toml}. */
	public String getFileName() {
		return modId + "-" + type.extension() + ".toml";
	}
}
