package net.fabricmc.loader.api;

import java.nio.file.Path;

/** Fabric Loader replacement: the game folder is the working folder, its config folder beside. */
public interface FabricLoader {

    static FabricLoader getInstance() {
        return () -> Path.of("config").toAbsolutePath();
    }

    Path getConfigDir();
}
