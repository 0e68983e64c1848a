package com.alvevo.aldebaran;

import com.alvevo.aldebaran.example.Play;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The game as the example starts it, once per test class (each class runs in its own JVM).
 */
final class Game {
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    private static Play play;

    private Game() {
    }

    /** Writes config/reauthaldebaran-{@code type}.toml; only before the game starts. */
    static void config(String type, String toml) throws IOException {
        Path p = Path.of("config", "reauthaldebaran-" + type + ".toml");
        Files.createDirectories(p.getParent());
        Files.writeString(p, toml);
    }

    /** Runs the example's lines and returns what the players were shown meanwhile. */
    static String run(String... lines) {
        if (play == null) play = new Play(new PrintStream(OUT, true, StandardCharsets.UTF_8));
        OUT.reset();
        for (String line : lines) play.run(line);
        return OUT.toString(StandardCharsets.UTF_8);
    }
}
