/*
 * Builds player-facing text from two configuration files. Message templates come from the language
 * file under the prefix set by the settings key format.lang, and colours, prefixes and the overall
 * layout come from the settings. getMsg looks up a template and StringFormat fills its
 * placeholders, while FormatResponse wraps a CommandResponse in the colour and prefix for its
 * type.
 */
package shd.pvp.main;

import java.util.HashMap;

import shd.pvp.ext.Configuration;
import shd.pvp.ext.command.CommandResponse;
import shd.pvp.ext.command.CommandResponseType;

public class MessageFormatHandler { //language and message formatting
	
	public Main p ;
	public static Main ps;
	public Configuration language;
	public Configuration config;
	public String lang;
	
	public MessageFormatHandler(Main p) {
		this.p = p;
		config = p.settings;
		
		language = new Configuration(p, "language");
		
		// Read once at construction, so a later change to format.lang takes effect only with a new
		// handler.
		lang = config.c().getString("format.lang");
	}
	
	public String getMsg(String path) {
		// E.g. lang en and path error.noplayer read the key en.error.noplayer.
		return language.c().getString(lang + "." + path);
	}
	
	public String getMsg(String path, String... map) {
		return StringFormat(getMsg(path), map);
	}
	
	public String FormatResponse(CommandResponse response) {
		if(response.type == CommandResponseType.NONE) return response.response;
		if(response.type == CommandResponseType.BASIC) return config.c().getString("format.colour.msg") + response.response;
		// BASICF first prefixes the §m token so the whole text starts in the message colour, then
		// swaps §m and §h for the configured codes.
		if(response.type == CommandResponseType.BASICF) return StringFormat("§m" + response.response, "§m", config.c().getString("format.colour.msg"), "§h", config.c().getString("format.colour.highlight"));
		
		// Types not matched below keep this white code and an empty prefix.
		String prefixCode = "§f";
		if(response.type == CommandResponseType.ERROR)  prefixCode = config.c().getString("format.colour.error");
		if(response.type == CommandResponseType.WARN)   prefixCode = config.c().getString("format.colour.warn");
		if(response.type == CommandResponseType.INFO)   prefixCode = config.c().getString("format.colour.info");
		if(response.type == CommandResponseType.SUCCESS)prefixCode = config.c().getString("format.colour.success");
		
		String prefixMsg = "";
		if(response.type == CommandResponseType.ERROR)  prefixMsg = config.c().getString("format.prefix.error");
		if(response.type == CommandResponseType.WARN)   prefixMsg = config.c().getString("format.prefix.warn");
		if(response.type == CommandResponseType.INFO)   prefixMsg = config.c().getString("format.prefix.info");
		if(response.type == CommandResponseType.SUCCESS)prefixMsg = config.c().getString("format.prefix.success");
		
		return StringFormat(config.c().getString("format.format"), 
				"§m",      config.c().getString("format.colour.msg"), 
				"§h",      config.c().getString("format.colour.highlight"), 
				"§p",      prefixCode,
				"prefix",  prefixMsg,
				"msg",     response.response
		);
	}
	
	public static String StringFormat(String raw, HashMap<String, String> map) {
		if(raw == null) return null;
		
		for(String key:map.keySet()) {
			if(map.get(key) == null) continue;
			
			// Keys starting with § are replaced literally, and other keys are looked for as $key.
			// HashMap order is unspecified, so a token that appears inside a value already
			// inserted may or may not be replaced by a later key.
			if(key.startsWith("§")) raw = raw.replace(key, map.get(key));
			else raw = raw.replace("$"+key, map.get(key));
		}
		
		return raw;
	}
	
	public static String StringFormat(String raw, String... map) {
		HashMap<String, String> build = new HashMap<String, String>();
		
		// A trailing odd entry is dropped: five strings give (5-1)/2 = 2 pairs, and a repeated key
		// keeps its last value.
		int pairCount = (map.length-(map.length%2))/2;
		for(int i = 0; i < pairCount; i++) {
			build.put(map[i*2], map[(i*2)+1]);
		}
		
		return StringFormat(raw, build);
	}

}
