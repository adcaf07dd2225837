/*
 * Wraps a Profile for output. Name and type are fixed at construction, and book and page are added
 * only when the roster renders references. Characteristics are wrapped on the first
 * getCharacteristics call and cached, each sharing this profile's RenderRoster.
 */
package net.zalberia.model.render;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.zalberia.model.roster.Characteristic;
import net.zalberia.model.roster.Profile;

public class RenderProfile implements Serializable {

    private Profile profile;
    private RenderRoster renderRoster;

    private String name;
    private String type;
    private String book;
    private String page;

    private List<RenderCharacteristic> renderCharacteristics;

    public RenderProfile(RenderRoster renderRoster, Profile profile) {
        this.profile = profile;
        this.renderRoster = renderRoster;

        name = net.zalberia.engine.b.d.e(profile.getName());
        type = net.zalberia.engine.b.d.e(profile.getType());

        // With references off, book and page stay null. The page is kept only when
        // net.zalberia.engine.b.d.d rejects it and it is not the string "0". So a profile with
        // page "0" shows a book but no page.
        if (renderRoster.isRenderReferences()) {
            book = net.zalberia.engine.b.d.e(profile.getBook());
            if (!net.zalberia.engine.b.d.d(profile.getPage()) && !profile.getPage().equals("0")) {
                page = profile.getPage();
            }
        }
    }

    public List<RenderCharacteristic> getCharacteristics() {
        // Built once, in the same order as the profile's characteristics; later changes to the
        // profile are not reflected.
        if (renderCharacteristics == null) {
            renderCharacteristics = new ArrayList<>();
            for (Characteristic characteristic : profile.getCharacteristics()) {
                renderCharacteristics.add(new RenderCharacteristic(renderRoster, characteristic));
            }
        }
        return renderCharacteristics;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getBook() {
        return book;
    }

    public String getPage() {
        return page;
    }

}
