// Stand-in for FML's net.neoforged.fml.loading.FMLPaths
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    /**
     * NeoForge also defines GAMEDIR and MODSDIR.
     */
    CONFIGDIR;
    private Path path;

    public static void loadAbsolutePaths(Path rootPath) { CONFIGDIR.path = rootPath.resolve("config"); }
    public Path get() { return path; }
}
