/*
 * Declares the mod's common config as one ModConfigSpec whose keys fall into a levitator section
 * and a monolith section. Static fields and static blocks run in textual order, so the push and
 * pop calls between the field groups decide which section each key lands in. SPEC is built only
 * after every define has run, and other code reads the values through get(); the tests also change
 * them through set().
 */
package com.tordevia.void_dimension;

import net.neoforged.neoforge.common.ModConfigSpec;

/** The mod's common config, stored in config/void_dimension-common.toml. */
public class Config {
    /**
     * Shared by every initializer below, so it has to be declared first; the later static fields
     * call into it during class initialization.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    static {
        // Opens the levitator section, so each define up to the next pop becomes a key such as
        // levitator.particlesEnabled.
        BUILDER.push("levitator");
    }

    public static final ModConfigSpec.BooleanValue LEVITATOR_PARTICLES_ENABLED = BUILDER
            .comment("Draw the levitator's lift particles.")
            .define("particlesEnabled", true);
    public static final ModConfigSpec.BooleanValue LEVITATOR_CORE_GLOW_ENABLED = BUILDER
            .comment("Draw the glow at the levitator's core.")
            .define("coreGlowEnabled", true);
    public static final ModConfigSpec.IntValue LEVITATOR_PARTICLE_DENSITY = BUILDER
            .comment("How many particles the levitator draws.")
            .defineInRange("particleDensity", 3, 1, 10);
    public static final ModConfigSpec.BooleanValue LEVITATOR_SHOW_BOUNDARY = BUILDER
            .comment("Outline each levitator field under its net.")
            .define("showBoundary", true);
    public static final ModConfigSpec.IntValue LEVITATOR_CHARGE_TICKS = BUILDER
            .comment("Ticks of held jump for a full-power launch.")
            .defineInRange("chargeTicks", 20, 3, 200);
    public static final ModConfigSpec.DoubleValue LEVITATOR_LAUNCH_POWER = BUILDER
            .comment("Launch speed at full charge, in blocks per tick.")
            .defineInRange("launchPower", 2.0, 0.6, 5.0);
    public static final ModConfigSpec.BooleanValue LEVITATOR_LAUNCH_SAFETY = BUILDER
            .comment("Scale launches down so they land inside the field, unless sneaking.")
            .define("launchSafety", true);
    public static final ModConfigSpec.BooleanValue LEVITATOR_RESCUE_ENABLED = BUILDER
            .comment("Catch players falling just below the net with only air beneath.")
            .define("rescueEnabled", true);
    public static final ModConfigSpec.DoubleValue LEVITATOR_RESCUE_DEPTH = BUILDER
            .comment("How far below the net the rescue reaches, in blocks.")
            .defineInRange("rescueDepth", 6.0, 0.0, 32.0);

    static {
        // Closes the levitator section and opens monolith, which is why particlesEnabled can be
        // defined a second time without clashing.
        BUILDER.pop().push("monolith");
    }

    public static final ModConfigSpec.BooleanValue MONOLITH_PARTICLES_ENABLED = BUILDER
            .comment("Draw the monolith's orbiting particles.")
            .define("particlesEnabled", true);
    public static final ModConfigSpec.IntValue MONOLITH_MAX_AUGMENT_LEVEL = BUILDER
            .comment("Highest augment level, one ender pearl each.")
            .defineInRange("maxAugmentLevel", 3, 0, 8);
    /**
     * This is added to the augment level to give the forced radius. With the defaults that is 2 at
     * level 0 and 2 + 3 = 5 at the maximum level 3.
     */
    public static final ModConfigSpec.IntValue MONOLITH_BASE_CHUNK_RADIUS = BUILDER
            .comment("Chunk radius kept loaded at augment level 0; each level adds one.")
            .defineInRange("baseChunkRadius", 2, 0, 8);
    public static final ModConfigSpec.IntValue MONOLITH_BOUNDARY_SECONDS = BUILDER
            .comment("Seconds a clicked monolith shows its boundary; 0 shows every active monolith's boundary always.")
            .defineInRange("boundarySeconds", 5, 0, 60);

    static {
        // Returns to the root before build so that no section is left open.
        BUILDER.pop();
    }

    /**
     * Must stay the last static field, because build only sees keys defined before it; the mod
     * constructor registers it as the COMMON config.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();
}
