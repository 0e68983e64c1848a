// Working stand-in for FML's mod loading (net.minecraftforge.fml), written from this mod's needs: the host's loader.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Host: loads the mods found on the classpath. Class roots are the directories on java.class.path
 * and every root (directory or jar) holding a META-INF/mods.toml; library jars are not scanned.
 */
public final class ModLoader {
	private static final Logger LOGGER = LoggerFactory.getLogger(ModLoader.class);
	private static final byte[] MOD = "Lnet/minecraftforge/fml/common/Mod;".getBytes(StandardCharsets.UTF_8);
	private static final byte[] SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;"
			.getBytes(StandardCharsets.UTF_8);

	private record Loaded(String id, IEventBus bus, FMLJavaModLoadingContext context) {
	}

	private static boolean loaded;

	private ModLoader() {
	}

	/** Loads every @Mod once per JVM; {@code client}: a physical client runs too. */
	public static synchronized void load(boolean client) {
		if (loaded) {
			LOGGER.warn("Mods are already loaded; ignoring a second load");
			return;
		}
		loaded = true;
		Dist dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
		FMLEnvironment.dist = dist;
		ClassLoader cl = ModLoader.class.getClassLoader();

		List<Class<?>> mods = new ArrayList<>();
		List<Class<?>> subscribers = new ArrayList<>();
		for (Path root : roots(cl)) {
			scan(root, cl, mods, subscribers);
		}
		List<String> ids = new ArrayList<>(List.of("minecraft", "forge"));
		for (Class<?> m : mods) {
			// Ids come only from @Mod values, while FML reads mod ids from the mods.toml files.
			ids.add(m.getAnnotation(Mod.class).value());
		}
		ModList.set(ids);

		List<Loaded> loadedMods = new ArrayList<>();
		for (Class<?> type : mods) {
			String id = type.getAnnotation(Mod.class).value();
			LOGGER.info("Loading mod {} ({})", id, type.getName());
			EventBus bus = new EventBus();
			FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(bus, id);
			construct(type, context);
			registerSubscribers(id, type, bus, subscribers, dist);
			loadedMods.add(new Loaded(id, bus, context));
		}
		for (ForgeRegistry<?> registry : ForgeRegistries.all()) {
			for (Loaded m : loadedMods) {
				m.bus().post(new RegisterEvent(registry));
			}
		}
		for (Loaded m : loadedMods) {
			for (ModConfig config : m.context().getConfigs()) {
				// SERVER configs are never loaded here, while FML reads them from each world's
				// serverconfig folder when a server starts.
				if (config.getType() == ModConfig.Type.COMMON || (client && config.getType() == ModConfig.Type.CLIENT)) {
					loadConfig(config);
				}
			}
		}
		// Each mod gets this event and then runs its enqueued work before the next mod is posted
		// to, all on this thread, while FML posts setup events to mods in parallel on worker
		// threads and runs enqueued work afterwards on the main thread.
		for (Loaded m : loadedMods) {
			post(m.bus(), new FMLCommonSetupEvent());
		}
		if (client) {
			for (Loaded m : loadedMods) {
				post(m.bus(), new FMLClientSetupEvent());
			}
			for (Loaded m : loadedMods) {
				ForgeHooksClient.onModLoad(m.bus());
			}
		}
		LOGGER.info("Loaded mods: {}", ids);
	}

	private static void post(IEventBus bus, ParallelDispatchEvent event) {
		bus.post(event);
		event.runEnqueuedWork();
	}

	/** Forge's constructor forms: (FMLJavaModLoadingContext), (IEventBus) or none. */
	private static void construct(Class<?> type, FMLJavaModLoadingContext context) {
		try {
			for (Constructor<?> c : type.getDeclaredConstructors()) {
				Class<?>[] p = c.getParameterTypes();
				if (p.length == 1 && (p[0] == FMLJavaModLoadingContext.class || p[0] == IEventBus.class)) {
					c.setAccessible(true);
					c.newInstance(p[0] == IEventBus.class ? context.getModEventBus() : context);
					return;
				}
			}
			Constructor<?> c = type.getDeclaredConstructor();
			c.setAccessible(true);
			c.newInstance();
		} catch (ReflectiveOperationException e) {
			Throwable cause = e.getCause() != null ? e.getCause() : e;
			// A failing constructor ends the whole load with this exception, while FML collects
			// mod loading errors and reports them together.
			throw new IllegalStateException("Could not construct mod " + type.getName(), cause);
		}
	}

	private static void registerSubscribers(String id, Class<?> mod, IEventBus modBus, List<Class<?>> subscribers, Dist dist) {
		String pkg = mod.getPackageName() + ".";
		for (Class<?> c : subscribers) {
			Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
			boolean mine = c.getName().startsWith(pkg) && (sub.modid().isEmpty() || sub.modid().equals(id));
			if (!mine || !Arrays.asList(sub.value()).contains(dist)) {
				continue;
			}
			LOGGER.debug("Registering {} on the {} bus", c.getName(), sub.bus());
			(sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
		}
	}

	/** Reads config/<modid>-<type>.toml when it exists; otherwise the defaults. Writes nothing. */
	private static void loadConfig(ModConfig config) {
		if (!(config.getSpec() instanceof ForgeConfigSpec spec)) {
			return;
		}
		Path file = Paths.get("config", config.getFileName());
		CommentedConfig data = null;
		if (Files.isRegularFile(file)) {
			try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
				data = new TomlParser().parse(r);
				LOGGER.info("Loaded config {}", file);
			} catch (IOException | RuntimeException e) {
				LOGGER.warn("Could not read config {}; using the defaults", file, e);
			}
		} else {
			LOGGER.info("No config {}; using the defaults", file);
		}
		spec.acceptConfig(data);
	}

	// ---------------------------------------------------------------- classpath scan

	private static Set<Path> roots(ClassLoader cl) {
		Set<Path> roots = new LinkedHashSet<>();
		for (String entry : System.getProperty("java.class.path", "").split(java.io.File.pathSeparator)) {
			Path p = Paths.get(entry);
			if (!entry.isEmpty() && Files.isDirectory(p)) {
				roots.add(p.toAbsolutePath().normalize());
			}
		}
		try {
			Enumeration<URL> tomls = cl.getResources("META-INF/mods.toml");
			while (tomls.hasMoreElements()) {
				String url = tomls.nextElement().toString();
				if (url.startsWith("jar:file:")) {
					roots.add(Paths.get(new java.net.URI(url.substring(4, url.indexOf("!/")))).toAbsolutePath());
				} else if (url.startsWith("file:")) {
					roots.add(Paths.get(new java.net.URI(url)).getParent().getParent().toAbsolutePath().normalize());
				}
			}
		} catch (IOException | java.net.URISyntaxException e) {
			LOGGER.warn("Could not list mods.toml files", e);
		}
		return roots;
	}

	private static void scan(Path root, ClassLoader cl, List<Class<?>> mods, List<Class<?>> subscribers) {
		try {
			if (Files.isDirectory(root)) {
				try (Stream<Path> files = Files.walk(root)) {
					for (Path f : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
						String name = root.relativize(f).toString().replace(java.io.File.separatorChar, '.');
						check(name.substring(0, name.length() - 6), Files.readAllBytes(f), cl, mods, subscribers);
					}
				}
			} else {
				try (JarFile jar = new JarFile(root.toFile())) {
					for (JarEntry e : (Iterable<JarEntry>) jar.stream()::iterator) {
						if (e.getName().endsWith(".class") && !e.getName().startsWith("META-INF/")) {
							try (InputStream in = jar.getInputStream(e)) {
								String name = e.getName().replace('/', '.');
								check(name.substring(0, name.length() - 6), in.readAllBytes(), cl, mods, subscribers);
							}
						}
					}
				}
			}
		} catch (IOException e) {
			LOGGER.warn("Could not scan {}", root, e);
		}
	}

	/** Loads (without initializing) only the classes whose bytes name one of the two annotations. */
	private static void check(String name, byte[] bytes, ClassLoader cl, List<Class<?>> mods, List<Class<?>> subscribers) {
		boolean mod = contains(bytes, MOD);
		boolean sub = contains(bytes, SUBSCRIBER);
		if (!mod && !sub) {
			return;
		}
		try {
			Class<?> c = Class.forName(name, false, cl);
			if (c.isAnnotationPresent(Mod.class) && !mods.contains(c)) {
				mods.add(c);
			}
			if (c.isAnnotationPresent(Mod.EventBusSubscriber.class) && !subscribers.contains(c)) {
				subscribers.add(c);
			}
		} catch (ClassNotFoundException | LinkageError e) {
			LOGGER.debug("Skipping class {}: {}", name, e.toString());
		}
	}

	private static boolean contains(byte[] data, byte[] part) {
		outer:
		for (int i = 0; i + part.length <= data.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return true;
		}
		return false;
	}
}
