/*
 * Wraps a roster Category for output. The constructor fixes its display name and, when allowed,
 * its points string. The child RenderSelection list is built on the first getSelections call and
 * then cached. The shared RenderRoster decides which fields are filled.
 */
package net.zalberia.model.render;

import java.io.Serializable;
import java.util.List;

import net.zalberia.engine.a.d;
import net.zalberia.engine.constants.c;
import net.zalberia.model.roster.Category;

public class RenderCategory implements Serializable {

    private Category category;
    private RenderRoster renderRoster;

    private String name;
    private String points;

    private List<RenderSelection> renderSelections;

    public RenderCategory(RenderRoster renderRoster, Category category) {
        this.category = category;
        this.renderRoster = renderRoster;

        // Points stay null unless the roster renders root or all points and the value from d.c().a
        // is above zero, so a zero-point category shows no points.
        double p = d.c().a(category, (c.a) null);
        if (renderRoster.isRenderRootPoints() && p > 0) {
            points = net.zalberia.engine.b.d.a(p);
        }
        name = net.zalberia.engine.b.d.e(category.getName());
    }

    public List<RenderSelection> getSelections() {
        // Built once, so later calls return the same list even if the category's selections
        // change.
        if (renderSelections == null) {
            renderSelections = net.zalberia.engine.b.d.a(renderRoster, category.getSelections());
        }
        return renderSelections;
    }

    public String getPoints() {
        return points;
    }

    public String getName() {
        return name;
    }

}
