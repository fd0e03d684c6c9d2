/*
 * Client-side entry point for the mod: it registers the client config spec and the config screen
 * that NeoForge offers for the mod, then logs once at client setup.
 */
package com.obnerel.tycooncalendar;

import com.obnerel.tycooncalendar.client.ClientConfig;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = TycoonCalendar.MODID, dist = Dist.CLIENT)
public class TycoonCalendarClient {
    public TycoonCalendarClient(ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
        // ConfigurationScreen::new lets NeoForge build its generic editing screen from the mod's
        // registered config specs.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }

    /**
     * Registered on the mod event bus for the client dist only, so the setup listener never runs
     * on a dedicated server.
     */
    @EventBusSubscriber(modid = TycoonCalendar.MODID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static class ClientModBusEvents {
        @SubscribeEvent
        static void onClientSetup(FMLClientSetupEvent event) {
            TycoonCalendar.LOGGER.info("{} client setup", TycoonCalendar.MODID);
        }
    }
}
