/*
 * Defines one profile type of a game system: an id, a name and the ordered list of characteristics
 * its profiles carry. The list starts empty and its getter returns it live, so characteristics are
 * added through getCharacteristics.
 */
package net.zalberia.model.gamesystem;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/** A profile type of a game system: a name and the characteristics its profiles have. */
public class ProfileType implements Serializable {

    @Attribute
    private String id;

    @Attribute
    private String name;

    @ElementList(required = false)
    private ArrayList<Characteristic> characteristics;

    public ProfileType() {
        this.characteristics = new ArrayList<>();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Characteristic> getCharacteristics() {
        return characteristics;
    }

}
