package com.yourname.customenchants;

import com.yourname.customenchants.utils.ConfigManager;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class, named in plugin.yml. The rest of the plug-in reaches its settings
 * through getConfigManager().
 */
public class CustomEnchants extends JavaPlugin {
    private ConfigManager configManager;

    @Override
    public void onEnable() {
        configManager = new ConfigManager(this);
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }
}
