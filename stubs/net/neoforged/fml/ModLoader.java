// Stand-in for the mod loader: finds the mods on the class path, constructs them, registers their
// subscribers and loads their configs, as the loader does when the game starts.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.locale.Language;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.slf4j.Logger;

public final class ModLoader {
    private static final Logger LOGGER = LogUtils.getLogger();
    /** Packages of the host itself, which a mod's folder on the class path may hold beside the mod. */
    private static final List<String> HOST = List.of("net.minecraft.", "net.neoforged.", "com.mojang.");
    private static final Map<String, ModContainer> CONTAINERS = new LinkedHashMap<>();
    private static final List<Class<?>> CLASSES = new ArrayList<>();

    private ModLoader() {}

    /** Loads every mod whose {@code META-INF/neoforge.mods.toml} is on the class path, for {@code dist}. */
    public static void load(Dist dist, Path gameDir) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Set<String> ids = new LinkedHashSet<>();
        try {
            for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    List<Config> mods = new TomlParser().parse(reader).get("mods");
                    mods.forEach(mod -> ids.add(mod.get("modId")));
                }
                scan(url, loader);
            }
        } catch (IOException | ReflectiveOperationException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Cannot load the mods", e);
        }
        new ModList(ids);
        Language.load(loader, ids);
        LOGGER.info("Loading mods {} on {}", ids, dist);
        for (Class<?> cls : CLASSES) {
            Mod mod = cls.getAnnotation(Mod.class);
            if (mod != null && Arrays.asList(mod.dist()).contains(dist)) {
                construct(cls, CONTAINERS.computeIfAbsent(mod.value(), ModContainer::new), dist);
            }
        }
        for (Class<?> cls : CLASSES) {
            EventBusSubscriber subscriber = cls.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(dist)) {
                subscribe(cls, subscriber.bus() == EventBusSubscriber.Bus.MOD
                        ? CONTAINERS.computeIfAbsent(subscriber.modid(), ModContainer::new).getEventBus()
                        : NeoForge.EVENT_BUS);
            }
        }
        CONTAINERS.values().forEach(c -> c.getConfigs().forEach(config -> config.load(gameDir.resolve("config"))));
        postModBusEvent(new RegisterPayloadHandlersEvent());
    }

    public static void postModBusEvent(Event event) {
        CONTAINERS.values().forEach(c -> c.getEventBus().post(event));
    }

    public static Collection<ModContainer> getContainers() {
        return CONTAINERS.values();
    }

    /** The classes of the loaded mods. */
    public static List<Class<?>> getModClasses() {
        return CLASSES;
    }

    private static void scan(URL toml, ClassLoader loader) throws IOException, ReflectiveOperationException,
            java.net.URISyntaxException {
        Path root = toml.getProtocol().equals("jar")
                ? FileSystems.newFileSystem(Path.of(((JarURLConnection) toml.openConnection()).getJarFileURL().toURI()))
                        .getPath("/")
                : Path.of(toml.toURI()).getParent().getParent();
        List<String> names;
        try (Stream<Path> files = Files.walk(root)) {
            names = files.map(p -> root.relativize(p).toString())
                    .filter(n -> n.endsWith(".class") && !n.contains("-info"))
                    .map(n -> n.substring(0, n.length() - 6).replace('/', '.').replace('\\', '.'))
                    .filter(n -> HOST.stream().noneMatch(n::startsWith))
                    .sorted()
                    .toList();
        }
        for (String name : names) {
            CLASSES.add(Class.forName(name, false, loader));
        }
    }

    private static void construct(Class<?> cls, ModContainer container, Dist dist) {
        try {
            // Takes the first declared constructor and passes null for any parameter type it does
            // not know; the loader instead rejects a mod constructor that has unsupported
            // parameters.
            Constructor<?> constructor = cls.getDeclaredConstructors()[0];
            Object[] args = Arrays.stream(constructor.getParameterTypes())
                    .map(type -> type == IEventBus.class ? container.getEventBus()
                            : type == ModContainer.class ? container : type == Dist.class ? dist : null)
                    .toArray();
            constructor.setAccessible(true);
            constructor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Mod " + container.getModId() + " failed to construct", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Each {@code @SubscribeEvent} method goes to the bus its class's annotation names. */
    private static void subscribe(Class<?> cls, IEventBus bus) {
        for (Method method : cls.getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class)) {
                Class<? extends Event> type = method.getParameterTypes()[0].asSubclass(Event.class);
                method.setAccessible(true);
                listen(bus, type, method);
            }
        }
    }

    private static <T extends Event> void listen(IEventBus bus, Class<T> type, Method method) {
        // Every listener gets normal priority and skips cancelled events, whatever its
        // @SubscribeEvent says; the loader's bus reads priority and receiveCanceled from the
        // annotation.
        bus.addListener(EventPriority.NORMAL, false, type, event -> {
            try {
                method.invoke(null, event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException r) {
                    throw r;
                }
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
