/*
 * Wraps one Selection as a node of the render tree. The constructor fixes type flags, name,
 * points, count, custom text and references according to the RenderRoster options. Every list
 * (children, leaf and branch splits, rules, profiles, indentation) is built on first request and
 * cached. Child nodes come from getSelections, so the leaf and branch getters also force each
 * child's own child list. Changes to the underlying selection after a list is built are not seen.
 */
package net.zalberia.model.render;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.zalberia.engine.a.d;
import net.zalberia.engine.constants.a;
import net.zalberia.model.roster.Selection;

public class RenderSelection implements Serializable {

    private Selection selection;
    private RenderRoster renderRoster;

    private boolean rootSelection;
    private boolean unit;
    private boolean model;
    private boolean upgrade;

    private String name;
    private String points;
    private String number;
    private String type;
    private String customName;
    private String customDescription;
    private String book;
    private String page;

    private List<RenderSelection> renderSelections;
    private List<RenderSelection> leafRenderSelections;
    List<RenderSelection> branchRenderSelections;

    private List<RenderRule> renderRules;
    private List<RenderRule> allRenderRules;
    private List<RenderRule> leafRenderRules;
    private List<List<RenderProfile>> renderProfiles;
    private List<List<RenderProfile>> leafRenderProfiles;
    private List<List<RenderProfile>> allRenderProfiles;

    private List<String> indent;
    private List<String> childIndent;

    public RenderSelection(RenderRoster roster, Selection selection) {
        this(roster, selection, false);
    }

    public RenderSelection(RenderRoster renderRoster, Selection selection, boolean rootSelection) {
        this.selection = selection;
        this.renderRoster = renderRoster;

        // Each flag is set only when the type string exactly equals that constant's toString; any
        // other type leaves all three false.
        this.unit = selection.getType().equals(a.k.UNIT.toString());
        this.model = selection.getType().equals(a.k.MODEL.toString());
        this.upgrade = selection.getType().equals(a.k.UPGRADE.toString());
        // A node is root when the caller says so or when d.c().s accepts the selection, so the
        // two-argument constructor can still produce a root node.
        this.rootSelection = rootSelection || d.c().s(selection);

        name = net.zalberia.engine.b.d.e(selection.getName());

        // With ALL_POINTS any positive value is shown. With ROOT_POINTS only root nodes show
        // points. Otherwise, or for a value of 0 or less, points stay null. For example, a
        // non-root upgrade worth 5 shows points only under ALL_POINTS.
        double p = d.c().a(selection);
        if (renderRoster.isRenderAllPoints() && p > 0) {
            points = net.zalberia.engine.b.d.a(p);
        } else if (renderRoster.isRenderRootPoints() && this.rootSelection && p > 0) {
            points = net.zalberia.engine.b.d.a(p);
        }

        // A count of 1 or less leaves number null, so a single item shows no count.
        if (selection.getNumber() > 1) {
            number = Integer.toString(selection.getNumber());
        }

        type = net.zalberia.engine.b.d.e(selection.getType());

        // Each custom field is filled only under its option; NAMES_AND_DESCRIPTIONS fills both,
        // NAMES fills only the name.
        if (renderRoster.isRenderCustomNames()) {
            customName = net.zalberia.engine.b.d.e(selection.getCustomName());
        }
        if (renderRoster.isRenderCustomDescriptions()) {
            customDescription = net.zalberia.engine.b.d.e(selection.getCustomDescription());
        }
        if (renderRoster.isRenderReferences()) {
            book = net.zalberia.engine.b.d.e(selection.getBook());
            if (!net.zalberia.engine.b.d.d(selection.getPage()) && !selection.getPage().equals("0")) {
                page = selection.getPage();
            }
        }
    }

    public List<RenderSelection> getSelections() {
        if (renderSelections == null) {
            List<Selection> selections = selection.getSelections();
            // In MINIMAL verbosity, the children first pass through d.c().a before wrapping. The
            // result is cached, so this choice is made once.
            if (renderRoster.isMinimal()) {
                selections = d.c().a(selections);
            }
            renderSelections = net.zalberia.engine.b.d.a(renderRoster, selections);
        }
        return renderSelections;
    }

    /**
     * A leaf child is one whose own child list is empty; getBranchSelections takes the other
     * children, and both keep the original order.
     */
    public List<RenderSelection> getLeafSelections() {
        if (leafRenderSelections == null) {
            leafRenderSelections = new ArrayList<>();
            for (RenderSelection rs : getSelections()) {
                if (rs.getSelections().isEmpty()) {
                    leafRenderSelections.add(rs);
                }
            }
        }
        return leafRenderSelections;
    }

    public List<RenderSelection> getBranchSelections() {
        if (branchRenderSelections == null) {
            branchRenderSelections = new ArrayList<>();
            for (RenderSelection rs : getSelections()) {
                if (!rs.getSelections().isEmpty()) {
                    branchRenderSelections.add(rs);
                }
            }
        }
        return branchRenderSelections;
    }

    public List<RenderRule> getRules() {
        if (renderRules == null) {
            if (renderRoster.isRenderInlineRules()) {
                renderRules = net.zalberia.engine.b.d.c(renderRoster, selection.getRules());
            } else {
                renderRules = new ArrayList<>();
            }
        }
        return renderRules;
    }

    /**
     * getAllRules needs rule summary mode. getRules and getLeafRules need only inline rules, which
     * summary mode also turns on.
     */
    public List<RenderRule> getAllRules() {
        if (allRenderRules == null) {
            if (renderRoster.isRenderRuleSummary()) {
                allRenderRules = net.zalberia.engine.b.d.c(renderRoster, d.c().k(selection));
            } else {
                allRenderRules = new ArrayList<>();
            }
        }
        return allRenderRules;
    }

    public List<RenderRule> getLeafRules() {
        if (leafRenderRules == null) {
            if (renderRoster.isRenderInlineRules()) {
                leafRenderRules = net.zalberia.engine.b.d.c(renderRoster, d.c().l(selection));
            } else {
                leafRenderRules = new ArrayList<>();
            }
        }
        return leafRenderRules;
    }

    public List<List<RenderProfile>> getProfiles() {
        if (renderProfiles == null) {
            // All three profile getters return empty lists unless profiles are INLINE. In SUMMARY
            // mode, profiles are gathered only by RenderRoster.getAllProfiles.
            if (renderRoster.isRenderInlineProfiles()) {
                renderProfiles = net.zalberia.engine.b.d.b(renderRoster, selection.getProfiles());
            } else {
                renderProfiles = new ArrayList<>();
            }
        }
        return renderProfiles;
    }

    public List<List<RenderProfile>> getLeafProfiles() {
        if (leafRenderProfiles == null) {
            if (renderRoster.isRenderInlineProfiles()) {
                leafRenderProfiles = net.zalberia.engine.b.d.b(renderRoster, d.c().n(selection));
            } else {
                leafRenderProfiles = new ArrayList<>();
            }
        }
        return leafRenderProfiles;
    }

    public List<List<RenderProfile>> getAllProfiles() {
        if (allRenderProfiles == null) {
            if (renderRoster.isRenderInlineProfiles()) {
                allRenderProfiles = net.zalberia.engine.b.d.b(renderRoster, d.c().m(selection));
            } else {
                allRenderProfiles = new ArrayList<>();
            }
        }
        return allRenderProfiles;
    }

    /**
     * Length is getIndent() times one less than the size of d.c().p(selection). Example: width 2
     * and size 3 give 4 copies of the indent character. A width of 0 returns an empty list, which
     * is also cached. A size of 0 gives a negative count and so no characters.
     */
    public List<String> getIndent() {
        if (indent == null) {
            indent = new ArrayList<>();
            int i = renderRoster.getIndent();
            if (i == 0) {
                return indent;
            }

            int s = i * (d.c().p(selection).size() - 1);
            for (int j = 0; j < s; j++) {
                indent.add(renderRoster.getIndentChar());
            }
        }
        return indent;
    }

    public List<String> getChildIndent() {
        if (childIndent == null) {
            childIndent = new ArrayList<>();
            int i = renderRoster.getIndent();
            if (i == 0) {
                return childIndent;
            }

            // Uses the full size rather than size minus one, so children sit one step deeper;
            // width 2 and size 3 give 6 characters.
            int s = i * d.c().p(selection).size();
            for (int j = 0; j < s; j++) {
                childIndent.add(renderRoster.getIndentChar());
            }
        }
        return childIndent;
    }

    public boolean isUnit() {
        return unit;
    }

    public boolean isModel() {
        return model;
    }

    public boolean isUpgrade() {
        return upgrade;
    }

    public boolean isRootSelection() {
        return rootSelection;
    }

    public String getName() {
        return name;
    }

    public String getPoints() {
        return points;
    }

    public String getNumber() {
        return number;
    }

    public String getType() {
        return type;
    }

    public String getCustomName() {
        return customName;
    }

    public String getCustomDescription() {
        return customDescription;
    }

    public String getBook() {
        return book;
    }

    public String getPage() {
        return page;
    }

}
