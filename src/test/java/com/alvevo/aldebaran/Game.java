package com.alvevo.aldebaran;

import com.alvevo.aldebaran.example.Play;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The game as the example starts it, once per test class (each class runs in its own JVM).
 */
final class Game {
    /**
     * Collects everything Play prints. It is reset before each run, so a run returns only its own
     * lines.
     */
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    private static Play play;
    private static final List<Path> CONFIGS = new ArrayList<>();

    private Game() {
    }

    /** Writes config/reauthaldebaran-{@code type}.toml; only before the game starts. */
    static void config(String type, String toml) throws IOException {
        // No birth at login unless a test asks for one: it would hand out the Authority at random.
        if (type.equals("common") && !toml.contains("bornOneIn")) toml += "\nbornOneIn = 0\n";
        Path p = Path.of("config", "reauthaldebaran-" + type + ".toml");
        Files.createDirectories(p.getParent());
        Files.writeString(p, toml);
        CONFIGS.add(p);
    }

    /** Runs the example's lines and returns what the players were shown meanwhile. */
    static String run(String... lines) {
        // The game starts on the first run only, so a config written after that is never read by
        // it.
        if (play == null) {
            // No common config means no bornOneIn either, so one is written here to keep birth at
            // login off.
            if (CONFIGS.stream().noneMatch(c -> c.toString().contains("common"))) {
                try {
                    config("common", "");
                } catch (IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }
            // Autoflush, so every line Play prints is in OUT before it is read back.
            play = new Play(new PrintStream(OUT, true, StandardCharsets.UTF_8));
            // The working folder is shared by every test class: a config is this class's only.
            for (Path p : CONFIGS) p.toFile().delete();
        }
        OUT.reset();
        for (String line : lines) play.run(line);
        return OUT.toString(StandardCharsets.UTF_8);
    }
}
