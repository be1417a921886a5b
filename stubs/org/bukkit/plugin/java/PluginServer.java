// Stand-in for the server's part in loading a plug-in: reads plugin.yml from the class path,
// creates its main class, gives it the data folder <plugins folder>/<name> and enables it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginServer {
    private PluginServer() {
    }

    public static JavaPlugin enable(File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = PluginServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.dataFolder = new File(pluginsFolder, (String) description.get("name"));
        plugin.onEnable();
        return plugin;
    }

    public static void main(String[] args) throws Exception {
        JavaPlugin plugin = enable(new File("plugins"));
        System.out.println("Enabled " + plugin.dataFolder.getName() + ", data folder " + plugin.dataFolder);
    }
}
