// Stand-in for the Bukkit API's JavaPlugin, the base of a plug-in's main class, which a real server
// provides: only the members that the plug-in calls, on the data folder that PluginServer gives it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    File dataFolder;
    private FileConfiguration config;

    public void onEnable() {
    }

    private File configFile() {
        return new File(dataFolder, "config.yml");
    }

    /** Copies the config.yml bundled on the class path, unless the data folder holds one. */
    public void saveDefaultConfig() {
        if (configFile().exists()) {
            return;
        }
        try (InputStream bundled = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.createDirectories(dataFolder.toPath());
            Files.copy(bundled, configFile().toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads the file into a new configuration object. */
    public void reloadConfig() {
        config = FileConfiguration.loadConfiguration(configFile());
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void saveConfig() {
        getConfig().save(configFile());
    }
}
