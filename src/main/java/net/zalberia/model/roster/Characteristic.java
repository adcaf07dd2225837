/*
 * Roster copy of a catalogue characteristic: a name, an optional value and an id, each mapped to
 * an XML attribute by Simple XML. It is built from the catalogue object or duplicated with copy.
 */
package net.zalberia.model.roster;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

public class Characteristic implements Serializable{

    @Attribute private String name;
    /**
     * Only value is optional, so it may be null after loading; name and characteristicId are
     * required attributes.
     */
    @Attribute(required = false) private String value;
    @Attribute private String characteristicId;

    public Characteristic() {
    }

    public Characteristic(net.zalberia.model.catalogue.Characteristic c){
        this.name = c.getName();
        this.value = c.getValue();
        this.characteristicId = c.getCharacteristicId();
    }

    /**
     * All three fields are Strings, so this field-by-field copy gives an independent object.
     */
    public Characteristic copy(){
        Characteristic copy = new Characteristic();
        copy.setName(this.name);
        copy.setValue(this.value);
        copy.setCharacteristicId(this.characteristicId);
        return  copy;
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
