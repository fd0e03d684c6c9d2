package com.example.datacenter;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Test data: the other mod's config, with the factor that CalendarAnchor.legacyPace() reads. */
public final class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec.IntValue FICTIONAL_DAYS_PER_MC_DAY =
            BUILDER.defineInRange("fictionalDaysPerMcDay", 12, 1, 365);
    public static final ModConfigSpec SPEC = BUILDER.build();

    private Config() {}
}
