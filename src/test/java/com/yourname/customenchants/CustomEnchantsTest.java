/*
 * The tests enable the plug-in through PluginServer.enable on a temporary plugins folder and check
 * its ConfigManager against the config.yml left in that folder. The first test checks what the
 * first start writes, and what a second start keeps or restores after the owner edits the file.
 * The second test writes its own file, then checks that each typed getter returns the file's
 * value, a plug-in default, or the caller's fallback. The third test checks that reloadConfig
 * rereads the file as it is now.
 */
package com.yourname.customenchants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.customenchants.utils.ConfigManager;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.PluginServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test enables the plug-in as the server stand-in does, on a temporary plugins folder. */
class CustomEnchantsTest {
    @TempDir
    Path plugins;

    private ConfigManager start() throws Exception {
        // Each call builds and enables a new plug-in instance on the same folder, so a second call
        // in one test sees the files the first one left.
        return ((CustomEnchants) PluginServer.enable(plugins.toFile())).getConfigManager();
    }

    private Path configFile() {
        // This matches the data folder PluginServer builds only while plugin.yml names the plug-in
        // CustomEnchants.
        return plugins.resolve("CustomEnchants/config.yml");
    }

    private FileConfiguration fileOnDisk() {
        // The file is read straight from disk, not through ConfigManager, so these assertions test
        // what was actually written.
        return FileConfiguration.loadConfiguration(configFile().toFile());
    }

    @Test
    void startWritesDefaultsAndKeepsTheOwnersEdits() throws Exception {
        start();
        FileConfiguration written = fileOnDisk();
        assertTrue(written.getBoolean("debug", false));
        assertEquals(0.10, written.getDouble("enchantments.lifesteal.heal-percentage.2", 0));
        assertEquals(5, written.getInt("loot.rarity-weights.legendary", 0));

        // The multiline regex drops the whole distance-per-level line at any indentation, so the
        // file no longer holds that key.
        String edited = Files.readString(configFile())
                .replace("debug: true", "debug: false")
                .replaceAll("(?m)^ *distance-per-level:.*\n", "");
        Files.writeString(configFile(), edited);
        start();
        FileConfiguration rewritten = fileOnDisk();
        assertFalse(rewritten.getBoolean("debug", true));
        // The owner's debug edit survives, while the deleted key comes back as 2.0.
        assertEquals(2.0, rewritten.getDouble("enchantments.dash.distance-per-level", 0));
    }

    @Test
    void gettersGiveTheFilesValueOrTheDefaultValue() throws Exception {
        // Writing the file before start means the plug-in meets an existing config.yml instead of
        // an empty folder.
        Files.createDirectories(configFile().getParent());
        Files.writeString(configFile(), String.join("\n",
                "debug: false",
                "enchantments:",
                "  lifesteal:",
                "    rarity: rare",
                "    max-level: 4",
                "    heal-percentage:",
                "      2: 0.12",
                "  phantom_step:",
                "    crouch-time: 1500",
                ""));
        ConfigManager config = start();

        assertFalse(config.getBoolean("debug", true));
        assertEquals(4, config.getInt("enchantments.lifesteal.max-level", 0));
        assertEquals(0.12, config.getDouble("enchantments.lifesteal.heal-percentage.2", 0));
        // The file written above has no level 3 key, so 0.15 comes from the plug-in's side, not
        // from the file.
        assertEquals(0.15, config.getDouble("enchantments.lifesteal.heal-percentage.3", 0));
        assertEquals("rare", config.getString("enchantments.lifesteal.rarity", "none"));
        assertEquals(1500, config.getLong("enchantments.phantom_step.crouch-time", 0));

        assertTrue(config.getBoolean("no.such.path", true));
        assertEquals(-1, config.getInt("no.such.path", -1));
        assertEquals(-1, config.getDouble("no.such.path", -1));
        assertEquals("none", config.getString("no.such.path", "none"));
        assertEquals(-1, config.getLong("no.such.path", -1));

        // These paths exist but hold the wrong type, a string read as a number or boolean and a
        // boolean read as text, so the caller's fallback is returned, as for a missing path.
        assertTrue(config.getBoolean("enchantments.lifesteal.rarity", true));
        assertEquals(-1, config.getInt("enchantments.lifesteal.rarity", -1));
        assertEquals(-1, config.getDouble("enchantments.lifesteal.rarity", -1));
        assertEquals("none", config.getString("debug", "none"));
    }

    @Test
    void reloadShowsTheFileAsEditedSinceStartup() throws Exception {
        ConfigManager config = start();
        FileConfiguration before = config.getConfig();
        Files.writeString(configFile(), "debug: false\n");

        config.reloadConfig();
        assertFalse(config.getBoolean("debug", true));
        // A reload replaces the configuration object instead of updating the old one, so callers
        // holding the earlier object keep stale values.
        assertNotSame(before, config.getConfig());
        assertFalse(config.getConfig().getBoolean("debug", true));
        // The reread file has only debug, and the reload does not fill legendary back in.
        assertEquals(-1, config.getInt("loot.rarity-weights.legendary", -1));
    }
}
