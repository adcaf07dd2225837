/*
 * Turns a Characteristic's name and value into display strings once, at construction. The value
 * takes one of two paths, chosen by a check on its raw text.
 */
package net.zalberia.model.render;

import java.io.Serializable;

import net.zalberia.model.roster.Characteristic;

/**
 * Thin wrapper of the Characteristic object
 */
public class RenderCharacteristic implements Serializable {

    private Characteristic characteristic;
    private RenderRoster renderRoster;

    private String name, value;

    public RenderCharacteristic(RenderRoster renderRoster, Characteristic characteristic) {
        this.characteristic = characteristic;
        this.renderRoster = renderRoster;

        name = net.zalberia.engine.b.d.e(characteristic.getName());
        value = characteristic.getValue();
        // When net.zalberia.engine.b.d.c accepts the raw value, it is parsed with Double.valueOf
        // and passed to the same helper used for points. Otherwise the raw value goes through the
        // same helper as the name.
        if (net.zalberia.engine.b.d.c(value)) {
            value = net.zalberia.engine.b.d.a(Double.valueOf(value));
        } else{
            value = net.zalberia.engine.b.d.e(characteristic.getValue());
        }
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

}
