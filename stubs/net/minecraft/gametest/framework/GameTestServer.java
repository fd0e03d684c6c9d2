// Stand-in for the game's game-test server: loads the mods as a dedicated server does, opens a fresh world in
// a temporary folder, lets it tick once, then runs every @GameTest method of every @GameTestHolder class of
// the mods in it, ticking the world while a test waits. A test passes when it calls succeed() within its
// time; it fails on an exception or when its time runs out.
package net.minecraft.gametest.framework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.gametest.GameTestHolder;

public final class GameTestServer {
    private GameTestServer() {}

    public static void main(String[] args) throws Exception {
        Path folder = Files.createTempDirectory("gametest");
        ModLoader.load(Dist.DEDICATED_SERVER, folder);
        MinecraftServer server = new MinecraftServer(folder.resolve("world"), null);
        server.start();
        server.tickServer();
        int passed = 0;
        List<String> failures = new ArrayList<>();
        for (Class<?> holder : ModLoader.getModClasses()) {
            if (!holder.isAnnotationPresent(GameTestHolder.class)) {
                continue;
            }
            Method[] methods = holder.getDeclaredMethods();
            Arrays.sort(methods, Comparator.comparing(Method::getName));
            for (Method method : methods) {
                GameTest test = method.getAnnotation(GameTest.class);
                if (test != null) {
                    String failure = run(server, method, test.timeoutTicks());
                    if (failure == null) {
                        passed++;
                    } else {
                        failures.add(holder.getSimpleName() + "." + method.getName() + " failed: " + failure);
                    }
                }
            }
        }
        server.stop();
        failures.forEach(System.out::println);
        System.out.println(passed + " passed, " + failures.size() + " failed");
        if (!failures.isEmpty()) {
            throw new IllegalStateException(failures.size() + " game test(s) failed");
        }
    }

    /** Null when the test passed, else why it failed. */
    private static String run(MinecraftServer server, Method method, int timeout) {
        GameTestHelper helper = new GameTestHelper(server.overworld());
        try {
            method.invoke(null, helper);
            for (int tick = 0; tick < timeout && !helper.succeeded(); tick++) {
                server.tickServer();
                helper.tick();
            }
            return helper.succeeded() ? null : "not done within " + timeout + " ticks";
        } catch (InvocationTargetException e) {
            return String.valueOf(e.getCause());
        } catch (RuntimeException | IllegalAccessException e) {
            return String.valueOf(e);
        }
    }
}
