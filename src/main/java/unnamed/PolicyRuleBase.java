/*
 * Abstract base for policy rules that holds a name, a type and an enabled flag, all fixed at
 * construction, and returns them unchanged through the PolicyRule getters.
 */
package unnamed;

import com.elrifen.nexus.engine.policy.PolicyRule;

/**
 * Base policy rule holding a name, a type and an enabled flag.
 */
public abstract class PolicyRuleBase implements PolicyRule {
    private final String type;

    private final String name;

    private final boolean enabled;

    /**
     * Arguments come in name-then-type order, which is the reverse of the field declarations.
     */
    protected PolicyRuleBase(String name, String type, boolean enabled) {
        this.type = type;
        this.name = name;
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getType() {
        return type;
    }
}
