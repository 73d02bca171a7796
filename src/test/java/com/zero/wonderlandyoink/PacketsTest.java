/*
 * Checks that both config packets carry every field intact through encode and decode, and that
 * FilterMode.fromString falls back to BLACKLIST.
 */
package com.zero.wonderlandyoink;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zero.wonderlandyoink.config.FilterMode;
import com.zero.wonderlandyoink.network.packet.SyncConfigPacket;
import com.zero.wonderlandyoink.network.packet.UpdateConfigPacket;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import org.junit.jupiter.api.Test;

class PacketsTest {
    /**
     * Ten values in constructor order, set to non-default values where it matters. Non-ASCII text
     * and an empty list exercise the string and list encoding.
     */
    private static final List<Object> FIELDS = List.of(false, FilterMode.WHITELIST, List.of("a:b", "ü:日本"), List.of("c:d"),
            FilterMode.BLACKLIST, List.of("Steve"), List.of(), false, 7, 12.5D);

    @SuppressWarnings("unchecked")
    @Test
    void bothPacketsCarryEveryFieldThroughEncodeAndDecode() {
        // Both packets share one buffer: the update is written after the sync is read back, so a
        // decode that leaves bytes behind or reads too many corrupts the second round trip. FIELDS
        // holds Object, hence the casts; List.of rejects nulls, so a null decoded field fails with
        // an exception.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        SyncConfigPacket.encode(new SyncConfigPacket((boolean) FIELDS.get(0), (FilterMode) FIELDS.get(1), (List<String>) FIELDS.get(2),
                (List<String>) FIELDS.get(3), (FilterMode) FIELDS.get(4), (List<String>) FIELDS.get(5), (List<String>) FIELDS.get(6),
                (boolean) FIELDS.get(7), (int) FIELDS.get(8), (double) FIELDS.get(9)), buf);
        SyncConfigPacket sync = SyncConfigPacket.decode(buf);
        assertEquals(FIELDS, List.of(sync.enabled, sync.dimensionFilterMode, sync.dimensionBlacklist, sync.dimensionWhitelist,
                sync.playerFilterMode, sync.playerBlacklist, sync.playerWhitelist, sync.safeDismount, sync.cooldownSeconds, sync.radiusLimit));

        UpdateConfigPacket.encode(new UpdateConfigPacket(sync.enabled, sync.dimensionFilterMode, sync.dimensionBlacklist, sync.dimensionWhitelist,
                sync.playerFilterMode, sync.playerBlacklist, sync.playerWhitelist, sync.safeDismount, sync.cooldownSeconds, sync.radiusLimit), buf);
        UpdateConfigPacket update = UpdateConfigPacket.decode(buf);
        assertEquals(FIELDS, List.of(update.enabled, update.dimensionFilterMode, update.dimensionBlacklist, update.dimensionWhitelist,
                update.playerFilterMode, update.playerBlacklist, update.playerWhitelist, update.safeDismount, update.cooldownSeconds, update.radiusLimit));
    }

    @Test
    void filterModeFromStringFallsBackToBlacklist() {
        assertEquals(FilterMode.WHITELIST, FilterMode.fromString("whitelist"));
        assertEquals(FilterMode.BLACKLIST, FilterMode.fromString(null));
        assertEquals(FilterMode.BLACKLIST, FilterMode.fromString("greylist"));
    }
}
