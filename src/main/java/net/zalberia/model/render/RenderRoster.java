/*
 * Root of the render tree. It holds the Roster and every output option, precomputes the
 * roster-level strings, and builds forces, root selections, rule and profile summaries and
 * statistics on first request, caching each. Every other Render type receives this object and asks
 * its protected predicates which fields to fill, so the constructor's options govern the whole
 * tree. Some options imply others: all points implies root points, rule summary implies inline
 * rules, and names-and-descriptions implies custom names.
 */
package net.zalberia.model.render;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.zalberia.engine.a.d;
import net.zalberia.engine.constants.RenderConstants.CustomNameRenderOptions;
import net.zalberia.engine.constants.RenderConstants.IndentationRenderOptions;
import net.zalberia.engine.constants.RenderConstants.OutputFormatOptions;
import net.zalberia.engine.constants.RenderConstants.PointsRenderOptions;
import net.zalberia.engine.constants.RenderConstants.ProfileRenderOptions;
import net.zalberia.engine.constants.RenderConstants.RuleRenderOptions;
import net.zalberia.engine.constants.RenderConstants.VerbosityRenderOptions;
import net.zalberia.model.roster.Category;
import net.zalberia.model.roster.Force;
import net.zalberia.model.roster.Roster;

public class RenderRoster implements Serializable {

    private Roster roster;

    // Rendering properties
    private OutputFormatOptions outputFormatOptions;
    private VerbosityRenderOptions verbosityRenderOptions;
    private IndentationRenderOptions indentationRenderOptions;
    private PointsRenderOptions pointsRenderOptions;
    private ProfileRenderOptions profileRenderOptions;
    private RuleRenderOptions ruleRenderOptions;
    private CustomNameRenderOptions customNameRenderOptions;
    private boolean renderReferences, renderStatistics;

    // Rendered roster elements
    private String name, points, pointsLimit, zalbeRiaVersion,
            description, gameSystemName, gameSystemRevision;
    /**
     * One indentation unit; RenderSelection repeats this character a count of times derived from
     * getIndent().
     */
    private String indentChar = "\u00b7";
    private List<RenderSelection> rootRenderSelections;
    private List<RenderForce> renderForces;
    private List<RenderRule> renderRules, selectionRenderRules;
    private List<List<RenderProfile>> allRenderProfiles;
    private List<RenderStatistics> allRenderStatistics;

    public RenderRoster(Roster roster,
                        OutputFormatOptions outputFormatOptions,
                        VerbosityRenderOptions verbosityRenderOptions,
                        IndentationRenderOptions indentationRenderOptions,
                        PointsRenderOptions pointsRenderOptions,
                        ProfileRenderOptions profileRenderOptions,
                        RuleRenderOptions ruleRenderOptions,
                        CustomNameRenderOptions customNameRenderOptions,
                        boolean renderReferences,
                        boolean renderStatistics) {
        this.roster = roster;
        this.outputFormatOptions = outputFormatOptions;
        this.verbosityRenderOptions = verbosityRenderOptions;
        this.indentationRenderOptions = indentationRenderOptions;
        this.pointsRenderOptions = pointsRenderOptions;
        this.profileRenderOptions = profileRenderOptions;
        this.ruleRenderOptions = ruleRenderOptions;
        this.customNameRenderOptions = customNameRenderOptions;
        this.renderReferences = renderReferences;
        this.renderStatistics = renderStatistics;

        // A null roster leaves every roster-level string null, but the options are still stored,
        // so the predicates keep working. Only getRules reads the roster field afterwards, and it
        // checks for null.
        if (roster == null) {
            return;
        }

        zalbeRiaVersion = net.zalberia.engine.b.d.e(roster.getZalbeRiaVersion());
        description = net.zalberia.engine.b.d.e(roster.getDescription());
        gameSystemName = net.zalberia.engine.b.d.e(roster.getGameSystemName());
        gameSystemRevision = Integer.toString(roster.getGameSystemRevision());
        name = net.zalberia.engine.b.d.e(roster.getName());

        // Points and points limit stay null when zero or negative, so a limit of 0 yields no limit
        // string.
        if (roster.getPoints() > 0) {
            points = net.zalberia.engine.b.d.a(roster.getPoints());
        }
        if (roster.getPointsLimit() > 0) {
            pointsLimit = net.zalberia.engine.b.d.a(roster.getPointsLimit());
        }

    }

    /**
     * Root selections and forces are taken from d.c(), not from the roster field.
     */
    public List<RenderSelection> getRootSelections() {
        if (rootRenderSelections == null) {
            rootRenderSelections = net.zalberia.engine.b.d.a(this, d.c().l());
        }
        return rootRenderSelections;
    }

    public List<RenderForce> getForces() {
        if (renderForces == null) {
            renderForces = new ArrayList<>();
            for (Force force : d.c().g()) {
                renderForces.add(new RenderForce(this, force));
            }
        }
        return renderForces;
    }

    /**
     * Rules are built only in rule-summary mode with a non-null roster. Otherwise an empty list is
     * cached, so callers never get null.
     */
    public List<RenderRule> getRules() {
        if (renderRules == null) {
            if (isRenderRuleSummary() && roster != null) {
                renderRules = net.zalberia.engine.b.d.c(this, roster.getRules());
            } else {
                renderRules = new ArrayList<>();
            }
        }
        return renderRules;
    }

    /**
     * Same summary gating as getRules, but the source is d.c().j(), so no roster null check is
     * needed.
     */
    public List<RenderRule> getAllSelectionRules() {
        if (selectionRenderRules == null) {
            if (isRenderRuleSummary()) {
                selectionRenderRules = net.zalberia.engine.b.d.c(this, d.c().j());
            } else {
                selectionRenderRules = new ArrayList<>();
            }
        }
        return selectionRenderRules;
    }

    /**
     * In profile summary mode, returns the list of lists built by net.zalberia.engine.b.d.b; in
     * any other profile mode it is empty.
     */
    public List<List<RenderProfile>> getAllProfiles() {
        if (allRenderProfiles == null) {
            if (isRenderProfileSummary()) {
                allRenderProfiles = net.zalberia.engine.b.d.b(this, d.c().k());
            } else {
                allRenderProfiles = new ArrayList<>();
            }
        }
        return allRenderProfiles;
    }

    /**
     * For each force with at least one category, it adds one entry for the force, then one per
     * category that has selections. A final no-argument entry is always appended. Example: a force
     * with categories A (2 selections) and B (none) gives [force, A, final]; no forces gives
     * [final]. With statistics off, the list is empty.
     */
    public List<RenderStatistics> getStatistics() {
        if (allRenderStatistics == null) {
            if (renderStatistics) {
                allRenderStatistics = new ArrayList<>();
                for (Force f : d.c().g()) {
                    if (f.getCategories().isEmpty()) {
                        continue;
                    }
                    allRenderStatistics.add(new RenderStatistics(f));
                    for (Category c: f.getCategories()) {
                        if (c.getSelections().isEmpty()) {
                            continue;
                        }
                        allRenderStatistics.add(new RenderStatistics(c));
                    }
                }
                allRenderStatistics.add(new RenderStatistics());
            } else {
                allRenderStatistics = new ArrayList<>();
            }
        }
        return allRenderStatistics;
    }

    public String getName() {
        return name;
    }

    public String getPoints() {
        return points;
    }

    public String getPointsLimit() {
        return pointsLimit;
    }

    public String getZalbeRiaVersion() {
        return zalbeRiaVersion;
    }

    public String getDescription() {
        return description;
    }

    public String getGameSystemName() {
        return gameSystemName;
    }

    public String getGameSystemRevision() {
        return gameSystemRevision;
    }

    protected boolean isRenderHtml() {
        return outputFormatOptions == OutputFormatOptions.HTML;
    }

    protected boolean isRenderInlineProfiles() {
        return profileRenderOptions == ProfileRenderOptions.INLINE;
    }

    protected boolean isRenderProfileSummary() {
        return profileRenderOptions == ProfileRenderOptions.SUMMARY;
    }

    /**
     * True in both INLINE and SUMMARY rule modes, so RenderSelection.getRules and getLeafRules
     * also return rules in summary mode.
     */
    protected boolean isRenderInlineRules() {
        return isRenderRuleSummary() || ruleRenderOptions == RuleRenderOptions.INLINE;
    }

    protected boolean isRenderRuleSummary() {
        return ruleRenderOptions == RuleRenderOptions.SUMMARY;
    }

    protected boolean isRenderReferences() {
        return renderReferences;
    }

    public boolean isRenderStatistics() {
        return renderStatistics;
    }

    protected boolean isRenderAllPoints() {
        return pointsRenderOptions == PointsRenderOptions.ALL_POINTS;
    }

    /**
     * ALL_POINTS passes this check too, so root selections show points in either mode.
     */
    protected boolean isRenderRootPoints() {
        return isRenderAllPoints() || pointsRenderOptions == PointsRenderOptions.ROOT_POINTS;
    }

    protected boolean isRenderCustomDescriptions() {
        return customNameRenderOptions == CustomNameRenderOptions.NAMES_AND_DESCRIPTIONS;
    }

    protected boolean isRenderCustomNames() {
        return isRenderCustomDescriptions() || customNameRenderOptions == CustomNameRenderOptions.NAMES;
    }

    protected boolean isMinimal() {
        return verbosityRenderOptions == VerbosityRenderOptions.MINIMAL;
    }

    /**
     * Characters per indentation step: 4, 2, or 0 for any other value including null. A result of
     * 0 makes RenderSelection return empty indent lists.
     */
    protected int getIndent() {
        if (indentationRenderOptions == IndentationRenderOptions.INDENT_4) {
            return 4;
        } else if (indentationRenderOptions == IndentationRenderOptions.INDENT_2) {
            return 2;
        } else return 0;
    }

    public String getIndentChar() {
        return indentChar;
    }

}
