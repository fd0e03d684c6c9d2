package com.obnerel.tycooncalendar.client;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.neoforged.fml.ModList;

/** A news channel: its id, the mod that posts it and the translation keys of its lines. */
public record NewsChannels(String id, String modId, List<String> keys) {

    /** The channel's name from the language files, falling back to its id. */
    public Component title() {
        // An unknown id shows as the raw id.
        return Component.translatableWithFallback("tycooncalendar.news.channel." + id, id);
    }

    /** The channel's description from the language files, or empty. */
    public Component description() {
        // Falls back to empty; NewsScreen adds a tooltip only when the text is non-empty.
        return Component.translatableWithFallback("tycooncalendar.news.channel." + id + ".desc", "");
    }

    /**
     * A mutable list, so add() can change it. Every access goes through the synchronized methods.
     */
    private static final List<NewsChannels> ALL = new ArrayList<>(List.of(
            new NewsChannels("datacenter_news", "datacenter", List.of("news.prefix")),
            new NewsChannels("datacenter_policy", "datacenter",
                    List.of("policy.datacenter.announcement")),
            new NewsChannels("tycoonmarket_events", "tycoonmarket",
                    List.of("tycoonmarket.event.started", "tycoonmarket.event.ended")),
            new NewsChannels("tcgpacks_releases", "tcgpacks",
                    List.of("tcgpacks.news.set", "tcgpacks.news.product",
                            "tcgpacks.news.more"))));

    /**
     * Registers a channel. Re-adding an id replaces the earlier entry.
     */
    public static synchronized void add(String id, String modId, List<String> keys) {
        // A replaced id moves to the end, which changes both the menu order and which channel of()
        // matches first.
        ALL.removeIf(c -> c.id.equals(id));
        // List.copyOf keeps later changes to the caller's list out, and rejects null keys.
        ALL.add(new NewsChannels(id, modId, List.copyOf(keys)));
    }

    /**
     * The channels this install offers: those whose mod is loaded, or all of them while the
     * screenshot harness is on.
     */
    public static synchronized List<NewsChannels> offered() {
        // A snapshot: channels added later show up only on the next call.
        return ALL.stream()
                .filter(c -> NewsShots.ON || ModList.get().isLoaded(c.modId))
                .toList();
    }

    /**
     * The channel a system line belongs to, matched by the translation keys in its tree, or
     * null for lines no channel claims.
     */
    public static synchronized NewsChannels of(Component line) {
        // The first channel in list order with a key present wins.
        Set<String> keys = new HashSet<>();
        collect(line, keys, 0);
        for (NewsChannels c : ALL) {
            for (String key : c.keys) {
                if (keys.contains(key)) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * Collects the translation keys of {@code c} and its siblings, down to two sibling levels.
     */
    private static void collect(Component c, Set<String> keys, int depth) {
        if (c.getContents() instanceof TranslatableContents t) {
            keys.add(t.getKey());
        }
        // Depth 0 is the line itself. Keys nested deeper than two sibling levels, or inside
        // translation arguments, are never seen.
        if (depth < 2) {
            for (Component part : c.getSiblings()) {
                collect(part, keys, depth + 1);
            }
        }
    }

    public static boolean muted(NewsChannels channel) {
        return ClientConfig.MUTED_NEWS.get().contains(channel.id);
    }

    public static void setMuted(NewsChannels channel, boolean mute) {
        // Removing first keeps each id in the list at most once.
        List<String> list = new ArrayList<>(ClientConfig.MUTED_NEWS.get());
        list.remove(channel.id);
        if (mute) {
            list.add(channel.id);
        }
        ClientConfig.MUTED_NEWS.set(list);
        // Written to disk right away.
        ClientConfig.SPEC.save();
    }
}
