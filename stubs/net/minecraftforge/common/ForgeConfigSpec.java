// Working stand-in for Forge 47's ForgeConfigSpec (net.minecraftforge.common), written from this mod's calls.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import net.minecraftforge.fml.config.IConfigSpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A list of typed values with defaults. Until {@link #acceptConfig} has run, reading a value throws
 * IllegalStateException, as in Forge. A value that is missing from the loaded config, of the wrong
 * kind or out of range reads as its default.
 */
public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
	private static final Logger LOGGER = LoggerFactory.getLogger(ForgeConfigSpec.class);

	private final List<ConfigValue<?>> values;
	private boolean loaded;

	private ForgeConfigSpec(List<ConfigValue<?>> values) {
		this.values = values;
	}

	/** Host: takes the values from a loaded config (null: every value at its default). */
	public void acceptConfig(UnmodifiableConfig config) {
		// A null config leaves this spec loaded, with every value at its default. In Forge,
		// isLoaded stays false after a null config.
		for (ConfigValue<?> v : values) {
			v.load(config);
		}
		loaded = true;
	}

	/** Host: true once a config has been accepted. */
	public boolean isLoaded() {
		return loaded;
	}

	public static class Builder {
		private final List<ConfigValue<?>> values = new ArrayList<>();
		private String[] comment = new String[0];

		/** The comment of the next value defined. */
		public Builder comment(String... lines) {
			comment = lines;
			return this;
		}

		public IntValue defineInRange(String path, int def, int min, int max) {
			return add(new IntValue(path, def, raw -> (raw instanceof Integer || raw instanceof Long)
					&& ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max ? ((Number) raw).intValue() : null));
		}

		public DoubleValue defineInRange(String path, double def, double min, double max) {
			return add(new DoubleValue(path, def, raw -> {
				if (!(raw instanceof Number n)) {
					return null;
				}
				double d = n.doubleValue();
				return d >= min && d <= max ? d : null;
			}));
		}

		/** The config holds the constant's name (any case). */
		public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V def) {
			Class<V> type = def.getDeclaringClass();
			return add(new EnumValue<>(path, def, raw -> {
				if (raw instanceof Enum<?> e && type.isInstance(e)) {
					return type.cast(e);
				}
				if (raw instanceof String s) {
					for (V c : type.getEnumConstants()) {
						if (c.name().equalsIgnoreCase(s)) {
							return c;
						}
					}
				}
				return null;
			}));
		}

		private <C extends ConfigValue<?>> C add(C value) {
			ConfigValue<?> v = value;
			v.comment = comment;
			comment = new String[0];
			values.add(v);
			return value;
		}

		public ForgeConfigSpec build() {
			ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values));
			for (ConfigValue<?> v : values) {
				v.spec = spec;
			}
			return spec;
		}
	}

	public static class ConfigValue<T> {
		private final String path;
		private final T def;
		private final Function<Object, T> check;
		private String[] comment;
		private ForgeConfigSpec spec;
		private T value;

		ConfigValue(String path, T def, Function<Object, T> check) {
			this.path = path;
			this.def = def;
			this.check = check;
		}

		/** The loaded value; IllegalStateException before the config has loaded. */
		public T get() {
			if (spec == null) {
				throw new IllegalStateException("Cannot get config value before spec is built");
			}
			if (!spec.loaded) {
				throw new IllegalStateException("Cannot get config value before config is loaded.");
			}
			return value;
		}

		void load(UnmodifiableConfig config) {
			Object raw = config == null ? null : config.get(path);
			T checked = raw == null ? null : check.apply(raw);
			if (raw != null && checked == null) {
				LOGGER.warn("Config value {} = {} is not valid; using the default {}", path, raw, def);
			}
			value = checked == null ? def : checked;
		}
	}

	public static class IntValue extends ConfigValue<Integer> {
		IntValue(String path, int def, Function<Object, Integer> check) {
			super(path, def, check);
		}
	}

	public static class DoubleValue extends ConfigValue<Double> {
		DoubleValue(String path, double def, Function<Object, Double> check) {
			super(path, def, check);
		}
	}

	public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
		EnumValue(String path, T def, Function<Object, T> check) {
			super(path, def, check);
		}
	}
}
