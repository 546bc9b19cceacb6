package com.valtarex.avworks.services;

import com.valtarex.lib.util.ResourceManager;

public class ConnectionPathInfo {
	static ResourceManager resources = ResourceManager.getManager(unscramble(""));
	
	public final static String descriptionLabel = resources.getString(unscramble(""));
	public final static String typeLabel = resources.getString(unscramble(""));
	public final static String defaultValue = resources.getString(unscramble(""));
	
	private String description = null;
	private String type = null;

	public ConnectionPathInfo() {
		super();
	}
	
	public ConnectionPathInfo(String description, String type) {
		setDescription(description);
		setType(type);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String toString(){
		String ret = "";
		if(null == getDescription()) ret += unscramble("");
		else ret += ""+getDescription()+"";
		if(null == getType()) ret += unscramble("");
		else ret += ""+getType()+"";
		
		return ret;
	}

	// Reverses the XOR scrambling applied to the string constants
	private static String unscramble(String text) {
		char[] chars = text.toCharArray();
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			char ch = chars[i];
			int key;
			switch (i % 5) {
				case 0:
					key = 68;
					break;
				case 1:
					key = 48;
					break;
				case 2:
					key = 127;
					break;
				case 3:
					key = 72;
					break;
				default:
					key = 89;
					break;
			}
			chars[i] = (char) (ch ^ key);
		}
		return new String(chars);
	}
}
