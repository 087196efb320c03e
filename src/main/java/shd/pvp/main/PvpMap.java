/*
 * Describes a duel arena by id, display name, two spawn locations and an enabled flag, and reads
 * it from or writes it to a configuration section. A fresh map gets a display-case name, NULL
 * spawns and enabled false. One read from config falls back to the upper-cased id for its name and
 * to false for enabled.
 */
package shd.pvp.main;

import org.bukkit.configuration.ConfigurationSection;

import shd.pvp.ext.Configuration;
import shd.pvp.ext.ConfigurationLocation;
import shd.pvp.ext.StrUtil;

public class PvpMap {
	
	public String id;
	
	public String name;
	
	public ConfigurationLocation spawn1;
	public ConfigurationLocation spawn2;
	
	public boolean enabled;
	
	public PvpMap(String id) {
		this.id = id;	
		this.name = StrUtil.toDisplayCase(this.id);
		spawn1 = ConfigurationLocation.NULL();
		spawn2 = ConfigurationLocation.NULL();
	}
	
	public PvpMap(String id, ConfigurationSection section) {
		this.id = id;	
		this.name = section.getString("name", this.id.toUpperCase());
		this.spawn1 = new ConfigurationLocation("spawn1", section);
		this.spawn2 = new ConfigurationLocation("spawn2", section);
		
		this.enabled = section.getBoolean("enabled", false);
	}
	
	public String getName() {
		return name;
	}
	
	public String getId() {
		return id;
	}
	
	public void save(ConfigurationSection section) {
		// The id is not stored inside the section; the overload below selects the subsection by
		// id.
		section.set("name", name);

		spawn1.save("spawn1", section);
		spawn2.save("spawn2", section);
		
		section.set("enabled", enabled);
	}
	
	public void save(String id, ConfigurationSection section) {
		save(Configuration.getSection(section, id));
	}
}
