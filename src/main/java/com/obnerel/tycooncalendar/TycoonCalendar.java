package com.obnerel.tycooncalendar;

import com.mojang.logging.LogUtils;
import com.obnerel.tycooncalendar.network.CalendarNetwork;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

/**
 * Tycoon-Calendar: maps Minecraft game time to a fictional calendar date
 * (Gregorian, leap-year aware) and shows it on the HUD. The start date is
 * fixed per world (default from config, adjustable with /kalender start).
 */
@Mod(TycoonCalendar.MODID)
public class TycoonCalendar {

    public static final String MODID = "tycooncalendar";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Runs on client and server alike. The common config holds the start date and factor, and
     * CalendarNetwork registers its payloads when the mod bus fires its event.
     */
    public TycoonCalendar(IEventBus modEventBus, ModContainer modContainer) {
        // Register Config
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        // Network events
        modEventBus.addListener(CalendarNetwork::register);

        LOGGER.info("{} loaded", MODID);
    }
}
