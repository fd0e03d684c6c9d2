package com.obnerel.tycooncalendar;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;

/** The mod as the launcher loads it, once for each test class (each runs in a JVM of its own). */
abstract class Launched {
    static final Path DIR;
    static final Main LAUNCHER;
    /** What the log said while the mod loaded. */
    static final String LOG;

    static {
        try {
            DIR = Files.createTempDirectory("tycooncalendar");
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            LAUNCHER = new Main(DIR.toFile());
        } finally {
            System.setErr(err);
            err.print(log);
        }
        LOG = log.toString();
    }

    /** Runs the lines in the launcher and returns all it printed. */
    static String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            out.append(LAUNCHER.line(line));
        }
        return out.toString();
    }

    static void see(String out, String... texts) {
        for (String text : texts) {
            assertTrue(out.contains(text), () -> "no \"" + text + "\" in:\n" + out);
        }
    }

    static void notSee(String out, String text) {
        assertTrue(!out.contains(text), () -> "\"" + text + "\" in:\n" + out);
    }

    static Minecraft mc() {
        return Minecraft.getInstance();
    }

    static MinecraftServer server() {
        return mc().getSingleplayerServer();
    }

    static File file(String path) {
        return DIR.resolve(path).toFile();
    }
}
