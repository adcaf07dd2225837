/*
 * Names one force type of a game system by id and name, both required XML attributes, which the
 * default constructor leaves null.
 */
package net.zalberia.model.gamesystem;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/** A force type of a game system. */
public class ForceType implements Serializable {

    @Attribute
    private String id;

    @Attribute
    private String name;

    public ForceType() {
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
