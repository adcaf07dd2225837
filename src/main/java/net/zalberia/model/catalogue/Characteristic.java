/*
 * Stores one characteristic value of a catalogue profile, tying a display name and a free-text
 * value to the id of the game system characteristic it fills in.
 */
package net.zalberia.model.catalogue;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/** The value of one characteristic of a profile. */
public class Characteristic implements Serializable {

	@Attribute
	private String name;
	@Attribute(required = false)
	private String value;
	@Attribute
	private String characteristicId;
	
	public Characteristic() {
	}
	
	/**
	 * Starts a blank value for the given game system characteristic: its name and id are copied,
	 * and the value is an empty string rather than null.
	 */
	public Characteristic(net.zalberia.model.gamesystem.Characteristic c) {
		this.name = c.getName();
		this.characteristicId = c.getId();
		this.value = "";
	}
	
	/**
	 * Returns a separate object with the same three strings.
	 */
	public Characteristic copy() {
		Characteristic c = new Characteristic();
		c.setName(name);
		c.setValue(value);
		c.setCharacteristicId(characteristicId);
		return c;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getCharacteristicId() {
		return characteristicId;
	}

	public void setCharacteristicId(String characteristicId) {
		this.characteristicId = characteristicId;
	}
}
