package com.elrifen.nexus.engine.policy;

/**
 * A policy rule of the engine: its name, its type and whether it is in force.
 */
public interface PolicyRule {
    boolean isEnabled();

    String getName();

    String getType();
}
