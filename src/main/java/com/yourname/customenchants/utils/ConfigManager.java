/*
 * Loads the plugin's YAML configuration once at construction, fills in any missing settings for
 * the enchantments, anvil costs and loot, and writes them back to disk. After that it reads values
 * through typed getters. It holds one FileConfiguration reference that loadConfig and reloadConfig
 * replace and that every getter reads. Per-level settings are stored as numbered child keys under
 * a setting name, while flat settings use a base value and a per-level step.
 */
package com.yourname.customenchants.utils;

import com.yourname.customenchants.CustomEnchants;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {
    /**
     * Owning plugin, used for its built-in config file handling: save default, reload, get and
     * save.
     */
    private final CustomEnchants plugin;
    /**
     * Current configuration object. It is replaced on each load or reload, so getters always read
     * whichever object was fetched last.
     */
    private FileConfiguration config;

    /**
     * Loads the configuration right away, so getters can be used as soon as the constructor
     * returns.
     */
    public ConfigManager(CustomEnchants plugin) {
        this.plugin = plugin;
        loadConfig();
    }

    /**
     * Order matters here. The file must exist and be loaded before defaults are added, and saving
     * comes last so the added defaults reach the disk.
     */
    private void loadConfig() {
        // Writes the bundled config file to the plugin folder only when no file exists yet; an
        // edited file is kept as it is.
        plugin.saveDefaultConfig();
        // Reloading creates a new configuration object from disk, which is why the reference is
        // fetched again on the next line.
        plugin.reloadConfig();
        config = plugin.getConfig();
        // With copyDefaults on, saving writes every default path that the loaded file lacks.
        // Values already in the file are kept and are not overwritten by the defaults added below.
        config.options().copyDefaults(true);
        setDefaults();
        // Persists the merged result, so an older config file gains any newly added keys on the
        // next start.
        plugin.saveConfig();
    }

    /**
     * Registers code-side defaults only. A value a server owner has already set at one of these
     * paths still takes precedence.
     */
    private void setDefaults() {
        // General
        config.addDefault("enchantments.allow-stacking", true);
        // Anvil cost settings are shared by all enchantments: a base cost, a per-level cost and a
        // rarity multiplier, all integers.
        config.addDefault("enchantments.anvil-base-cost", 5);
        config.addDefault("enchantments.anvil-cost-per-level", 2);
        config.addDefault("enchantments.anvil-rarity-multiplier", 1);
        // Debug defaults to on for a fresh file.
        config.addDefault("debug", true);

        // Lifesteal
        config.addDefault("enchantments.lifesteal.enabled", true);
        config.addDefault("enchantments.lifesteal.rarity", "epic");
        config.addDefault("enchantments.lifesteal.max-level", 3);
        // Numbered child keys form a per-level table. Lifesteal has max-level 3 and entries .1 to
        // .3, so level 2 maps to heal-percentage.2, which is 0.10.
        config.addDefault("enchantments.lifesteal.heal-percentage.1", 0.05);
        config.addDefault("enchantments.lifesteal.heal-percentage.2", 0.10);
        config.addDefault("enchantments.lifesteal.heal-percentage.3", 0.15);

        // Explode
        config.addDefault("enchantments.explode.enabled", true);
        config.addDefault("enchantments.explode.rarity", "legendary");
        config.addDefault("enchantments.explode.max-level", 2);
        config.addDefault("enchantments.explode.explosion-power.1", 1.5);
        config.addDefault("enchantments.explode.explosion-power.2", 2.0);
        // Trigger chances are fractions between 0 and 1. Explode rises from 0.2 at level 1 to 0.3
        // at level 2.
        config.addDefault("enchantments.explode.chance-to-trigger.1", 0.2);
        config.addDefault("enchantments.explode.chance-to-trigger.2", 0.3);

        // Vengeful Strike
        config.addDefault("enchantments.vengeful_strike.enabled", true);
        config.addDefault("enchantments.vengeful_strike.rarity", "epic");
        config.addDefault("enchantments.vengeful_strike.max-level", 5);
        // Unlike the numbered tables, this setting is a single per-level step plus a threshold
        // given as a fraction.
        config.addDefault("enchantments.vengeful_strike.damage-per-level", 0.15);
        config.addDefault("enchantments.vengeful_strike.health-threshold", 0.5);

        // Phantom Step
        config.addDefault("enchantments.phantom_step.enabled", true);
        config.addDefault("enchantments.phantom_step.rarity", "rare");
        config.addDefault("enchantments.phantom_step.max-level", 3);
        // Duration is set as a base plus a step per level, with both defaults at 40. Crouch time
        // and cooldown are separate flat values.
        config.addDefault("enchantments.phantom_step.base-duration", 40);
        config.addDefault("enchantments.phantom_step.duration-per-level", 40);
        config.addDefault("enchantments.phantom_step.crouch-time", 1000);
        config.addDefault("enchantments.phantom_step.cooldown", 30);

        // Bulwark
        config.addDefault("enchantments.bulwark.enabled", true);
        config.addDefault("enchantments.bulwark.rarity", "legendary");
        config.addDefault("enchantments.bulwark.max-level", 4);
        // Cooldown is set as a base with a per-level reduction. At max-level 4 the default
        // reduction of 1 adds up to 4, against a base of 10.
        config.addDefault("enchantments.bulwark.base-cooldown", 10);
        config.addDefault("enchantments.bulwark.cooldown-reduction-per-level", 1);

        // Ember Ward
        config.addDefault("enchantments.ember_ward.enabled", true);
        config.addDefault("enchantments.ember_ward.rarity", "epic");
        config.addDefault("enchantments.ember_ward.max-level", 3);
        config.addDefault("enchantments.ember_ward.base-healing-percent", 0.5);
        config.addDefault("enchantments.ember_ward.healing-per-level", 0.5);

        // Poison Blade
        config.addDefault("enchantments.poison_blade.enabled", true);
        config.addDefault("enchantments.poison_blade.rarity", "rare");
        config.addDefault("enchantments.poison_blade.max-level", 3);
        // Poison durations are in seconds here, while several other enchantments store durations
        // in ticks, so check the key suffix before reusing a value.
        config.addDefault("enchantments.poison_blade.poison-duration-seconds.1", 3);
        config.addDefault("enchantments.poison_blade.poison-duration-seconds.2", 5);
        config.addDefault("enchantments.poison_blade.poison-duration-seconds.3", 7);
        config.addDefault("enchantments.poison_blade.chance-to-trigger.1", 0.3);
        config.addDefault("enchantments.poison_blade.chance-to-trigger.2", 0.4);
        config.addDefault("enchantments.poison_blade.chance-to-trigger.3", 0.5);

        // Freeze
        config.addDefault("enchantments.freeze.enabled", true);
        config.addDefault("enchantments.freeze.rarity", "epic");
        config.addDefault("enchantments.freeze.max-level", 2);
        config.addDefault("enchantments.freeze.slowness-duration-seconds.1", 2);
        config.addDefault("enchantments.freeze.slowness-duration-seconds.2", 4);
        // Slowness level is a separate per-level table, kept apart from its duration and its
        // chance.
        config.addDefault("enchantments.freeze.slowness-level.1", 1);
        config.addDefault("enchantments.freeze.slowness-level.2", 2);
        config.addDefault("enchantments.freeze.chance-to-trigger.1", 0.25);
        config.addDefault("enchantments.freeze.chance-to-trigger.2", 0.40);

        // Blinding
        config.addDefault("enchantments.blinding.enabled", true);
        config.addDefault("enchantments.blinding.rarity", "rare");
        config.addDefault("enchantments.blinding.max-level", 2);
        config.addDefault("enchantments.blinding.blindness-duration-seconds.1", 3);
        config.addDefault("enchantments.blinding.blindness-duration-seconds.2", 5);
        config.addDefault("enchantments.blinding.chance-to-trigger.1", 0.25);
        config.addDefault("enchantments.blinding.chance-to-trigger.2", 0.40);

        // Lightning
        config.addDefault("enchantments.lightning_strike.enabled", true);
        config.addDefault("enchantments.lightning_strike.rarity", "epic");
        config.addDefault("enchantments.lightning_strike.max-level", 1);
        config.addDefault("enchantments.lightning_strike.chance-to-trigger.1", 0.2);

        // Berserker
        config.addDefault("enchantments.berserker.enabled", true);
        config.addDefault("enchantments.berserker.rarity", "rare");
        config.addDefault("enchantments.berserker.max-level", 2);
        // Damage boosts are multipliers, not added amounts: 1.20 at level 1 and 1.50 at level 2.
        config.addDefault("enchantments.berserker.damage-boost.1", 1.20);
        config.addDefault("enchantments.berserker.damage-boost.2", 1.50);
        config.addDefault("enchantments.berserker.trigger-on-low-health", true);
        config.addDefault("enchantments.berserker.health-threshold", 0.30);

        // Explosive Arrows
        config.addDefault("enchantments.explosive_arrow.enabled", true);
        config.addDefault("enchantments.explosive_arrow.rarity", "rare");
        config.addDefault("enchantments.explosive_arrow.max-level", 1);
        // Explosion power is one flat value for explosive arrows, while the trigger chance uses a
        // numbered level key even though max-level is 1.
        config.addDefault("enchantments.explosive_arrow.explosion-power", 2.0);
        config.addDefault("enchantments.explosive_arrow.chance-to-trigger.1", 0.5);

        // Thorns Aura
        config.addDefault("enchantments.thorns_aura.enabled", true);
        config.addDefault("enchantments.thorns_aura.rarity", "rare");
        config.addDefault("enchantments.thorns_aura.max-level", 2);
        // Return damage values are integers. The chance table has a matching entry for each of the
        // two levels.
        config.addDefault("enchantments.thorns_aura.return-damage.1", 2);
        config.addDefault("enchantments.thorns_aura.return-damage.2", 4);
        config.addDefault("enchantments.thorns_aura.chance-to-trigger.1", 0.20);
        config.addDefault("enchantments.thorns_aura.chance-to-trigger.2", 0.35);

        // Soul Siphon
        config.addDefault("enchantments.soul_siphon.enabled", true);
        config.addDefault("enchantments.soul_siphon.rarity", "mythic");
        config.addDefault("enchantments.soul_siphon.max-level", 3);
        // Soul siphon has a single multiplier and no per-level table, although its max-level is 3.
        config.addDefault("enchantments.soul_siphon.damage-multiplier", 0.5);
        
        // Disarm
        config.addDefault("enchantments.disarm.enabled", true);
        config.addDefault("enchantments.disarm.rarity", "mythic");
        config.addDefault("enchantments.disarm.max-level", 2);
        config.addDefault("enchantments.disarm.chance-to-disarm.1", 0.20);
        config.addDefault("enchantments.disarm.chance-to-disarm.2", 0.35);
        // The disarm length is a flat tick count that applies at every level; only the chance
        // varies with level.
        config.addDefault("enchantments.disarm.disarm-duration-ticks", 60);

        // Piercing
        config.addDefault("enchantments.piercing.enabled", true);
        config.addDefault("enchantments.piercing.rarity", "legendary");
        config.addDefault("enchantments.piercing.max-level", 3);
        config.addDefault("enchantments.piercing.armor-penetration-percent.1", 0.15);
        config.addDefault("enchantments.piercing.armor-penetration-percent.2", 0.30);
        config.addDefault("enchantments.piercing.armor-penetration-percent.3", 0.50);

        // Shield Breaker
        config.addDefault("enchantments.shield_breaker.enabled", true);
        config.addDefault("enchantments.shield_breaker.rarity", "epic");
        config.addDefault("enchantments.shield_breaker.max-level", 2);
        config.addDefault("enchantments.shield_breaker.chance-to-disable.1", 0.20);
        config.addDefault("enchantments.shield_breaker.chance-to-disable.2", 0.35);
        // Follows the same pattern as disarm: per-level chances and one shared tick duration.
        config.addDefault("enchantments.shield_breaker.disable-duration-ticks", 60);
        
        // Bloodthirst
        config.addDefault("enchantments.bloodthirst.enabled", true);
        config.addDefault("enchantments.bloodthirst.rarity", "legendary");
        config.addDefault("enchantments.bloodthirst.max-level", 3);
        config.addDefault("enchantments.bloodthirst.health-regen-per-damage", 0.20); // 20% of damage dealt
        config.addDefault("enchantments.bloodthirst.regen-duration-ticks", 100);    // 5 seconds

        // Sunflare
        config.addDefault("enchantments.sunflare.enabled", true);
        config.addDefault("enchantments.sunflare.rarity", "epic");
        config.addDefault("enchantments.sunflare.max-level", 1);
        config.addDefault("enchantments.sunflare.chance-to-trigger.1", 0.15); // 15% chance

        // Echo Step
        config.addDefault("enchantments.echo_step.enabled", true);
        config.addDefault("enchantments.echo_step.rarity", "rare");
        config.addDefault("enchantments.echo_step.max-level", 1);
        // Teleport distance is stored as an integer.
        config.addDefault("enchantments.echo_step.teleport-distance", 5);

        // Soulguard
        config.addDefault("enchantments.soulguard.enabled", true);
        config.addDefault("enchantments.soulguard.rarity", "mythic");
        config.addDefault("enchantments.soulguard.max-level", 1);
        // Shield size is a fraction of health, so 0.25 means one quarter.
        config.addDefault("enchantments.soulguard.shield-health-percent", 0.25);

        // Gravity Well
        config.addDefault("enchantments.gravity_well.enabled", true);
        config.addDefault("enchantments.gravity_well.rarity", "legendary");
        config.addDefault("enchantments.gravity_well.max-level", 1);
        config.addDefault("enchantments.gravity_well.pull-radius", 5);
        // Pull radius is an integer and slow duration is in ticks.
        config.addDefault("enchantments.gravity_well.slow-duration-ticks", 40);

        // Mind Spike
        config.addDefault("enchantments.mind_spike.enabled", true);
        config.addDefault("enchantments.mind_spike.rarity", "mythic");
        config.addDefault("enchantments.mind_spike.max-level", 1);
        config.addDefault("enchantments.mind_spike.confusion-duration-ticks", 80);

        // Sonic Boom
        config.addDefault("enchantments.sonic_boom.enabled", true);
        config.addDefault("enchantments.sonic_boom.rarity", "legendary");
        config.addDefault("enchantments.sonic_boom.max-level", 1);
        // Damage and knockback are plain integers with no per-level variation.
        config.addDefault("enchantments.sonic_boom.damage", 6);
        config.addDefault("enchantments.sonic_boom.knockback-strength", 2);

        // The dash block has an enabled flag, a cooldown in seconds and distance and damage values
        // that grow linearly with level. With the defaults, level 3 gives 5.0 + 2.0 × 3 = 11.0
        // distance if the level is multiplied directly.
        config.addDefault("enchantments.dash.enabled", true);
        config.addDefault("enchantments.dash.cooldown-seconds", 5);
        config.addDefault("enchantments.dash.base-distance", 5.0);
        config.addDefault("enchantments.dash.distance-per-level", 2.0);
        config.addDefault("enchantments.dash.bonus-damage-per-level", 1.5);

        // Loot
        config.addDefault("loot.enabled", true);
        // This value is a percentage, not a fraction, so 5.0 means five in a hundred, unlike the
        // 0–1 chances above.
        config.addDefault("loot.drop-chance-percentage", 5.0);
        // The four rarity weights add up to 100, so each default can also be read as a percent
        // share: common 50, rare 30, epic 15, legendary 5.
        config.addDefault("loot.rarity-weights.common", 50);
        config.addDefault("loot.rarity-weights.rare", 30);
        config.addDefault("loot.rarity-weights.epic", 15);
        config.addDefault("loot.rarity-weights.legendary", 5);
    }

    /**
     * Re-reads the file from disk. The field must be reassigned because the plugin's reload
     * creates a new configuration object, and getters would otherwise keep reading the old one.
     * The defaults from setDefaults are not added again here; values saved at startup are still in
     * the file unless someone removed them.
     */
    public void reloadConfig() {
        plugin.reloadConfig();
        config = plugin.getConfig();
    }

    /**
     * The typed getters pass through to the current configuration. The caller's default is the
     * fallback when the path is missing or holds a value of the wrong type.
     */
    public boolean getBoolean(String path, boolean defaultValue) {
        return config.getBoolean(path, defaultValue);
    }
    
    public int getInt(String path, int defaultValue) {
        return config.getInt(path, defaultValue);
    }
    
    public double getDouble(String path, double defaultValue) {
        return config.getDouble(path, defaultValue);
    }
    
    public String getString(String path, String defaultValue) {
        return config.getString(path, defaultValue);
    }

    /**
     * Returns the live object. A caller that keeps it across reloadConfig keeps a reference to the
     * replaced configuration.
     */
    public FileConfiguration getConfig() {
        return config;
    }

    /**
     * Uses the fallback when the path is absent. When the path is present it reads the value
     * without a fallback and treats any exception from that read as a reason to return
     * defaultValue.
     */
    public long getLong(String path, long defaultValue) {
        if (config.contains(path)) {
            try {
                return config.getLong(path);
            } catch (Exception e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }
}
