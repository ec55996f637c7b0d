/*
 * Maps each selectable void kind to a template id in the void_dimension namespace. byName reads
 * stored names back and falls back to END.
 */
package com.tordevia.void_dimension.world;

import net.minecraft.resources.ResourceLocation;

/** The kinds of void an owner can choose, each with its dimension template. */
public enum VoidType {
    OVERWORLD("the_void_overworld"),
    NETHER("the_void_nether"),
    END("the_void");

    private final ResourceLocation template;

    VoidType(String templatePath) {
        this.template = ResourceLocation.fromNamespaceAndPath("void_dimension", templatePath);
    }

    public ResourceLocation template() {
        return template;
    }

    public static VoidType byName(String name) {
        for (VoidType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        // END is the fallback for unknown names, matching VoidTypes.typeOf for owners with nothing
        // stored.
        return END;
    }
}
