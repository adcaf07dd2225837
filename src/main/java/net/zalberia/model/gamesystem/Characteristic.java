/*
 * Names one characteristic of a game system profile type by id and name; catalogue characteristics
 * copy both fields when they are created from it.
 */
package net.zalberia.model.gamesystem;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/** A characteristic of a profile type. */
public class Characteristic implements Serializable {

    @Attribute
    private String id;

    @Attribute
    private String name;

    public Characteristic() {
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

}
