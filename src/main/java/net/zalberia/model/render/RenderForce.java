/*
 * Wraps a roster Force for output. The constructor fixes points, catalogue revision, catalogue
 * name and force type name, while the category and selection lists are built on first access and
 * cached. Each child RenderCategory and RenderSelection gets the same RenderRoster, so the options
 * chosen there control what every nested element shows.
 */
package net.zalberia.model.render;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.zalberia.engine.a.d;
import net.zalberia.engine.constants.c;
import net.zalberia.model.roster.Category;
import net.zalberia.model.roster.Force;

public class RenderForce implements Serializable {

    private Force force;
    private RenderRoster renderRoster;

    private String points;
    private String catalogueRevision;
    private String catalogueName;
    private String forceTypeName;

    private List<RenderCategory> renderCategories;
    private List<RenderSelection> renderSelections;

    public RenderForce(RenderRoster renderRoster, Force force) {
        this.force = force;
        this.renderRoster = renderRoster;

        // Points are kept only when the roster renders root or all points and the computed value
        // is positive; otherwise getPoints returns null.
        double p = d.c().a(force, (c.a) null);
        if (renderRoster.isRenderRootPoints() && p > 0) {
            points = net.zalberia.engine.b.d.a(p);
        }
        // The revision is always converted, so a revision of 0 renders as "0" instead of being
        // dropped the way zero points are.
        catalogueRevision = Integer.toString(force.getCatalogueRevision());
        catalogueName = net.zalberia.engine.b.d.e(force.getCatalogueName());
        forceTypeName = net.zalberia.engine.b.d.e(force.getForceTypeName());
    }

    public List<RenderCategory> getCategories() {
        // Built once; later calls return the same list, so categories added to the force after the
        // first call do not appear.
        if(renderCategories == null) {
            renderCategories = new ArrayList<>();
            for (Category category: force.getCategories()) {
                renderCategories.add(new RenderCategory(renderRoster, category));
            }
        }
        return renderCategories;
    }

    public List<RenderSelection> getSelections() {
        if(renderSelections == null) {
            // Selections come from d.c().b(force, null) rather than directly from the force's own
            // fields, and are cached after the first call.
            renderSelections = net.zalberia.engine.b.d.a(renderRoster, d.c().b(force, (c.a) null));
        }
        return renderSelections;
    }

    public String getPoints() {
        return points;
    }

    public String getCatalogueRevision() {
        return catalogueRevision;
    }

    public String getCatalogueName() {
        return catalogueName;
    }

    public String getForceTypeName() {
        return forceTypeName;
    }

}
