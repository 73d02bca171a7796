/*
 * Provides a client-side tabbed editor for the YoinkConfig settings. The constructor copies the
 * settings into working fields, and Save sends them to the server in an UpdateConfigPacket and
 * writes them back into YoinkConfig. m_7856_ centres the panel and adds the widgets for
 * currentTab. Most button handlers change a field and then call m_7856_ again, so labels and the
 * lists the lambdas capture follow the new state. The render override draws the panel, the tab's
 * list text, the widgets and then the dimension suggestion dropdown on top; the click and scroll
 * overrides handle the dropdown and list scrolling by hand, using the same geometry. Player input
 * that parses as a UUID is resolved to a name in the background, first from local player data and
 * then from two web lookups.
 */
package com.zero.wonderlandyoink.client.gui;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.zero.wonderlandyoink.config.FilterMode;
import com.zero.wonderlandyoink.config.YoinkConfig;
import com.zero.wonderlandyoink.network.ModNetworking;
import com.zero.wonderlandyoink.network.packet.UpdateConfigPacket;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.world.level.Level;

/**
 * Every setting lives in a working field, so nothing reaches the packet or YoinkConfig unless
 * saveAndClose runs; the Close button calls m_7379_ directly and skips both steps.
 */
public class YoinkScreen extends Screen {

    /**
     * Declaration order sets the left-to-right order of the tab buttons, because initTabButtons
     * positions each tab by its index in values().
     */
    private enum Tab {
        GENERAL, DIMENSIONS, PLAYERS, SETTINGS
    }

    /**
     * Decides which init method m_7856_ runs, which list renderer draws, and which branches of the
     * mouse overrides apply; only the tab buttons change it, and they rebuild afterwards.
     */
    private Tab currentTab = Tab.GENERAL;

    // Local states
    private boolean enabled;
    
    /**
     * The mode only selects which of the two lists below is edited and shown. Both lists are kept
     * and both are sent on save, so switching modes never drops entries.
     */
    private FilterMode dimensionFilterMode;
    private final List<String> dimensionBlacklist = new ArrayList<>();
    private final List<String> dimensionWhitelist = new ArrayList<>();

    /**
     * Same arrangement as the dimension settings, with getActivePlayerList picking the list that
     * the mode selects.
     */
    private FilterMode playerFilterMode;
    private final List<String> playerBlacklist = new ArrayList<>();
    private final List<String> playerWhitelist = new ArrayList<>();

    private boolean safeDismount;
    private int cooldownSeconds;
    /**
     * 0 is shown as Global; the Settings buttons change it in steps of 25 and never take it below
     * 0.
     */
    private double radiusLimit;

    // Layout properties
    private int guiLeft;
    private int guiTop;
    /**
     * Fixed panel size. The hit tests in the mouse overrides use offsets from guiLeft and guiTop
     * that must stay in step with the layout code.
     */
    private final int guiWidth = 360;
    private final int guiHeight = 230;

    // Input text fields & dropdown controllers
    private EditBox dimensionInput;
    /**
     * Each rebuild replaces both boxes with new instances; the previous instance's text is read
     * first so typed text carries over.
     */
    private EditBox playerInput;
    
    // Scrolling offsets for lists
    private int dimScrollOffset = 0;
    /**
     * Index of the first entry shown in the five visible rows of each list; the add, remove and
     * scroll handlers recompute or bound it against the list size.
     */
    private int playerScrollOffset = 0;

    // Dropdown autocomplete states
    private boolean showDimDropdown = false;
    /**
     * First suggestion index shown in the dropdown. It resets to 0 whenever the text changes or
     * the caret is pressed, because the filtered list may have changed length.
     */
    private int dimDropdownScroll = 0;

    /**
     * Copies every config value into the working fields. The lists are filled element by element
     * with addAll, so adds and removes here leave the YoinkConfig lists untouched until save.
     */
    public YoinkScreen() {
        super(Component.m_237115_("gui.wonderland_yoink.title"));

        // Load config states
        this.enabled = YoinkConfig.enabled;

        this.dimensionFilterMode = YoinkConfig.dimensionFilterMode;
        this.dimensionBlacklist.addAll(YoinkConfig.dimensionBlacklist);
        this.dimensionWhitelist.addAll(YoinkConfig.dimensionWhitelist);

        this.playerFilterMode = YoinkConfig.playerFilterMode;
        this.playerBlacklist.addAll(YoinkConfig.playerBlacklist);
        this.playerWhitelist.addAll(YoinkConfig.playerWhitelist);

        this.safeDismount = YoinkConfig.safeDismount;
        this.cooldownSeconds = YoinkConfig.cooldownSeconds;
        this.radiusLimit = YoinkConfig.radiusLimit;
    }

    /**
     * Returns the backing list itself, not a copy, so callers edit the working state through it.
     * The remove lambdas capture this reference when they are built, and every mode change
     * rebuilds, so the captured list matches the mode.
     */
    private List<String> getActiveDimensionList() {
        return dimensionFilterMode == FilterMode.BLACKLIST ? dimensionBlacklist : dimensionWhitelist;
    }

    private List<String> getActivePlayerList() {
        return playerFilterMode == FilterMode.BLACKLIST ? playerBlacklist : playerWhitelist;
    }

    /**
     * The TreeSet sorts the IDs alphabetically and drops duplicates, so a vanilla ID reported
     * again by either source appears once. The three seeded IDs keep the result non-empty even
     * when neither source is present. The set is rebuilt on every call, including every frame the
     * dropdown is drawn.
     */
    private List<String> getAvailableDimensions() {
        Set<String> dims = new TreeSet<>();
        dims.add("minecraft:overworld");
        dims.add("minecraft:the_nether");
        dims.add("minecraft:the_end");
        
        // A source is read only when f_96541_ and its accessor result are both non-null; either
        // source, both or neither may contribute.
        if (this.f_96541_ != null && this.f_96541_.m_91403_() != null) {
            for (ResourceKey<Level> key : this.f_96541_.m_91403_().m_105151_()) {
                dims.add(key.m_135782_().toString());
            }
        }
        
        if (this.f_96541_ != null && this.f_96541_.m_91092_() != null) {
            for (ResourceKey<Level> key : this.f_96541_.m_91092_().m_129784_()) {
                dims.add(key.m_135782_().toString());
            }
        }
        
        return new ArrayList<>(dims);
    }

    /**
     * Case-insensitive substring filter. Typing " NETH " trims and lowercases to "neth", which
     * matches only minecraft:the_nether; an empty or missing box returns the full list. The
     * render, click and scroll code all call this method, so they agree on suggestion indices.
     */
    private List<String> getFilteredDimensions() {
        // dimensionInput stays null until the Dimensions tab has been built once; after that it
        // keeps the last box, even while another tab is shown.
        String query = dimensionInput != null ? dimensionInput.m_94155_().trim().toLowerCase() : "";
        List<String> all = getAvailableDimensions();
        if (query.isEmpty()) {
            return all;
        }
        List<String> filtered = new ArrayList<>();
        for (String d : all) {
            if (d.toLowerCase().contains(query)) {
                filtered.add(d);
            }
        }
        return filtered;
    }

    @Override
    protected void m_7856_() {
        // Centres the panel with integer division: if f_96543_ is 640 and f_96544_ is 480, guiLeft
        // is (640 - 360) / 2 = 140 and guiTop is (480 - 230) / 2 = 125.
        this.guiLeft = (this.f_96543_ - guiWidth) / 2;
        this.guiTop = (this.f_96544_ - guiHeight) / 2;

        this.m_169413_();

        initTabButtons();

        // Only the current tab's widgets are added; the tab row and the Save and Close buttons are
        // added on every rebuild.
        switch (currentTab) {
            case GENERAL -> initGeneralTab();
            case DIMENSIONS -> initDimensionsTab();
            case PLAYERS -> initPlayersTab();
            case SETTINGS -> initSettingsTab();
        }

        // Bottom standard action buttons
        int btnWidth = 100;
        // Save sits 10 pixels left of the panel centre and Close 10 pixels right, both 26 pixels
        // above the bottom edge. With guiLeft 140, Save spans x 210 to 310 and Close spans 330 to
        // 430.
        int btnY = guiTop + guiHeight - 26;
        
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.wonderland_yoink.save"), b -> saveAndClose())
                .m_252987_(guiLeft + (guiWidth / 2) - btnWidth - 10, btnY, btnWidth, 20)
                .m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.wonderland_yoink.close"), b -> this.m_7379_())
                .m_252987_(guiLeft + (guiWidth / 2) + 10, btnY, btnWidth, 20)
                .m_253136_());
    }

    /**
     * Tabs start at guiLeft + 10 and are spaced 85 pixels apart, each 83 wide to leave a 2 pixel
     * gap. The last tab runs from guiLeft + 265 to guiLeft + 348, inside the 360 wide panel.
     */
    private void initTabButtons() {
        int tabY = guiTop + 24;
        int tabWidth = 85;
        
        Tab[] tabs = Tab.values();
        for (int i = 0; i < tabs.length; i++) {
            Tab tab = tabs[i];
            int x = guiLeft + 10 + (i * tabWidth);
            String name = switch (tab) {
                case GENERAL -> "General";
                case DIMENSIONS -> "Dimensions";
                case PLAYERS -> "Players";
                case SETTINGS -> "Settings";
            };

            // The selected tab gets a different formatting prefix and brackets around its name;
            // the label is fixed per rebuild.
            Component title = currentTab == tab ? 
                Component.m_237113_("§6§l[" + name + "]") : 
                Component.m_237113_("§7" + name);

            // Switching tabs closes the dimension dropdown, so it is shut when the Dimensions tab
            // next appears, then rebuilds so the switch in m_7856_ adds the new tab's widgets.
            this.m_142416_(Button.m_253074_(title, b -> {
                currentTab = tab;
                showDimDropdown = false;
                this.m_7856_();
            }).m_252987_(x, tabY, tabWidth - 2, 20).m_253136_());
        }
    }

    // --- General Tab ---
    private void initGeneralTab() {
        int contentY = guiTop + 54;
        Component enableText = enabled ? Component.m_237113_("§a✔ Mod Status: ENABLED") : Component.m_237113_("§c✖ Mod Status: DISABLED");
        // The label is fixed when the button is built, so a toggle has to rebuild to show the new
        // state; the flag reaches the server only on save.
        this.m_142416_(Button.m_253074_(enableText, b -> {
            enabled = !enabled;
            this.m_7856_();
        }).m_252987_(guiLeft + 20, contentY, 320, 26).m_253136_());
    }

    // --- Dimensions Tab ---
    private void initDimensionsTab() {
        // Row layout: mode toggle, search box, caret and Add at contentY; quick-add buttons 24
        // pixels lower; then five list rows from quickY + 22. That is guiTop + 96, the same
        // position renderDimensionsList draws from.
        int contentY = guiTop + 50;

        // Mode toggle
        Component modeText = dimensionFilterMode == FilterMode.BLACKLIST ? 
            Component.m_237113_("Mode: §cBLACKLIST") : Component.m_237113_("Mode: §aWHITELIST");
        // Switching mode swaps the active list, so the offset resets to show the other list from
        // its top and the dropdown closes.
        this.m_142416_(Button.m_253074_(modeText, b -> {
            dimensionFilterMode = dimensionFilterMode == FilterMode.BLACKLIST ? 
                FilterMode.WHITELIST : FilterMode.BLACKLIST;
            dimScrollOffset = 0;
            showDimDropdown = false;
            this.m_7856_();
        }).m_252987_(guiLeft + 20, contentY, 110, 20).m_253136_());

        // Instantiate typing field safely and preserve text
        String savedDimText = dimensionInput != null ? dimensionInput.m_94155_() : "";
        // A new box replaces the old one on every rebuild. Its text was read just above and is
        // restored below, so typing survives any button press that rebuilds; typed IDs are capped
        // at 128 characters.
        dimensionInput = new EditBox(this.f_96547_, guiLeft + 135, contentY, 120, 20, Component.m_237113_("Dimension ID"));
        dimensionInput.m_94199_(128);
        dimensionInput.m_257771_(Component.m_237113_("Search or type ID"));
        if (!savedDimText.isEmpty()) {
            dimensionInput.m_94144_(savedDimText);
        }
        // Runs on text changes: it opens the dropdown and resets its scroll, because a shorter
        // filtered list could leave the old scroll past the end.
        dimensionInput.m_94151_(val -> {
            dimDropdownScroll = 0;
            showDimDropdown = true;
        });
        this.m_142416_(dimensionInput);

        // Dropdown toggle caret button
        this.m_142416_(Button.m_253074_(Component.m_237113_("▼"), b -> {
            // No rebuild is needed, because the dropdown is drawn every frame from showDimDropdown
            // and dimDropdownScroll.
            showDimDropdown = !showDimDropdown;
            dimDropdownScroll = 0;
        }).m_252987_(guiLeft + 257, contentY, 18, 20).m_253136_());

        // Add button
        this.m_142416_(Button.m_253074_(Component.m_237113_("§a+ Add"), b -> {
            // The trimmed text is added only if it is non-empty and not already present. The
            // duplicate check is exact and case-sensitive, so "Minecraft:Overworld" and
            // "minecraft:overworld" are separate entries. The ID is not checked against the
            // available dimensions.
            String val = dimensionInput.m_94155_().trim();
            List<String> active = getActiveDimensionList();
            if (!val.isEmpty() && !active.contains(val)) {
                active.add(val);
                dimensionInput.m_94144_("");
                showDimDropdown = false;
                
                // Keep viewport anchored on last items when adding!
                int visible = 5;
                // Scrolls so the new entry sits in the bottom visible row: with 7 entries the
                // offset becomes 7 - 5 = 2, showing entries 3 to 7.
                if (active.size() > visible) {
                    dimScrollOffset = active.size() - visible;
                } else {
                    dimScrollOffset = 0;
                }
                this.m_7856_();
            }
        }).m_252987_(guiLeft + 280, contentY, 60, 20).m_253136_());

        // Quick add standard dimensions
        int quickY = contentY + 24;
        // The quick-add buttons go through addDimQuick, which adds to whichever list the mode
        // selects when the button is pressed.
        this.m_142416_(Button.m_253074_(Component.m_237113_("+ Overworld"), b -> addDimQuick("minecraft:overworld"))
                .m_252987_(guiLeft + 20, quickY, 90, 16).m_253136_());
        
        this.m_142416_(Button.m_253074_(Component.m_237113_("+ Nether"), b -> addDimQuick("minecraft:the_nether"))
                .m_252987_(guiLeft + 115, quickY, 75, 16).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("+ End"), b -> addDimQuick("minecraft:the_end"))
                .m_252987_(guiLeft + 195, quickY, 65, 16).m_253136_());

        // Remove buttons for the visible list entries
        List<String> list = getActiveDimensionList();
        // Remove buttons are created only for rows that exist in the current window. Each lambda
        // captures this list and the entry's value, not its index.
        int listY = quickY + 22;
        int maxVisible = 5;
        int total = list.size();

        for (int i = 0; i < maxVisible; i++) {
            int index = dimScrollOffset + i;
            if (index < total) {
                String dim = list.get(index);
                int itemY = listY + (i * 19);
                
                this.m_142416_(Button.m_253074_(Component.m_237113_("§c✖"), b -> {
                    // Removes the first entry equal to the captured value, then pulls the window
                    // back if it now runs past the end. For example, 7 entries at offset 2 with
                    // one removed leaves 6; since 2 + 5 > 6, the offset becomes 6 - 5 = 1.
                    list.remove(dim);
                    if (dimScrollOffset > 0 && dimScrollOffset + maxVisible > list.size()) {
                        dimScrollOffset = Math.max(0, list.size() - maxVisible);
                    }
                    this.m_7856_();
                }).m_252987_(guiLeft + guiWidth - 45, itemY, 25, 16).m_253136_());
            }
        }

        // Scroll buttons
        if (total > maxVisible) {
            // The arrows appear only when the list is longer than five and sit at the right end of
            // the quick-add row. Each checks its bound before stepping and rebuilding, so the
            // remove buttons follow the visible rows.
            this.m_142416_(Button.m_253074_(Component.m_237113_("▲"), b -> {
                if (dimScrollOffset > 0) {
                    dimScrollOffset--;
                    this.m_7856_();
                }
            }).m_252987_(guiLeft + guiWidth - 75, quickY, 20, 16).m_253136_());

            this.m_142416_(Button.m_253074_(Component.m_237113_("▼"), b -> {
                if (dimScrollOffset + maxVisible < total) {
                    dimScrollOffset++;
                    this.m_7856_();
                }
            }).m_252987_(guiLeft + guiWidth - 50, quickY, 20, 16).m_253136_());
        }
    }

    /**
     * Adds a fixed ID to the active list if it is absent. Unlike the Add button, it leaves the
     * search text and dropdown alone and does not reset the offset when five or fewer entries
     * remain; above five it scrolls to the end the same way.
     */
    private void addDimQuick(String id) {
        List<String> list = getActiveDimensionList();
        if (!list.contains(id)) {
            list.add(id);
            int maxVisible = 5;
            if (list.size() > maxVisible) {
                dimScrollOffset = list.size() - maxVisible;
            }
            this.m_7856_();
        }
    }

    // --- Players Tab ---
    private void initPlayersTab() {
        int contentY = guiTop + 50;

        // Mode toggle
        Component modeText = playerFilterMode == FilterMode.BLACKLIST ? 
            Component.m_237113_("Mode: §cBLACKLIST") : Component.m_237113_("Mode: §aWHITELIST");
        // Same mode swap as the Dimensions tab, resetting playerScrollOffset; this tab has no
        // dropdown to close.
        this.m_142416_(Button.m_253074_(modeText, b -> {
            playerFilterMode = playerFilterMode == FilterMode.BLACKLIST ? 
                FilterMode.WHITELIST : FilterMode.BLACKLIST;
            playerScrollOffset = 0;
            this.m_7856_();
        }).m_252987_(guiLeft + 20, contentY, 110, 20).m_253136_());

        // Preserve input text state
        String savedPlayerText = playerInput != null ? playerInput.m_94155_() : "";
        // Rebuilt each time like the dimension box, with its previous text carried over; it
        // accepts a name or a UUID of up to 128 characters.
        playerInput = new EditBox(this.f_96547_, guiLeft + 135, contentY, 140, 20, Component.m_237113_("Player Name"));
        playerInput.m_94199_(128);
        playerInput.m_257771_(Component.m_237113_("Username or UUID"));
        if (!savedPlayerText.isEmpty()) {
            playerInput.m_94144_(savedPlayerText);
        }
        this.m_142416_(playerInput);

        // Add button
        this.m_142416_(Button.m_253074_(Component.m_237113_("§a+ Add"), b -> {
            // Blank text is ignored; any other text starts a background resolution through
            // resolvePlayerInput.
            String val = playerInput.m_94155_().trim();
            if (!val.isEmpty()) {
                // A UUID may be looked up on the web: resolve it off the client thread, then add it on that thread
                CompletableFuture.supplyAsync(() -> resolvePlayerInput(val)).thenAcceptAsync(resolved -> {
                    // The active list and the playerInput field are read when the result arrives,
                    // not at click time. A mode toggle or rebuild during a slow lookup therefore
                    // sends the name to whichever list and box are current then.
                    List<String> active = getActivePlayerList();
                    // If the resolved name is already listed, nothing changes and the typed text
                    // stays in the box.
                    if (!active.contains(resolved)) {
                        active.add(resolved);
                        playerInput.m_94144_("");

                        int visible = 5;
                        if (active.size() > visible) {
                            playerScrollOffset = active.size() - visible;
                        } else {
                            playerScrollOffset = 0;
                        }
                        this.m_7856_();
                    }
                }, this.f_96541_);
            }
        }).m_252987_(guiLeft + 280, contentY, 60, 20).m_253136_());

        // Quick add online players
        int quickY = contentY + 24;
        // Adds buttons for up to three entries of the collection reached through f_96541_, in its
        // iteration order; none are shown when f_96541_ or its accessor result is null.
        if (this.f_96541_ != null && this.f_96541_.m_91403_() != null) {
            Collection<PlayerInfo> players = this.f_96541_.m_91403_().m_105142_();
            int chipX = guiLeft + 20;
            int count = 0;
            List<String> list = getActivePlayerList();
            for (PlayerInfo info : players) {
                if (count >= 3) break; // Show at most 3 online players
                String name = info.m_105312_().getName();
                // Each button is as wide as its label text plus 16 pixels, and the next one starts
                // 4 pixels after it.
                int width = this.f_96547_.m_92895_(name) + 16;
                this.m_142416_(Button.m_253074_(Component.m_237113_("+ " + name), b -> {
                    // Adds the shown name as-is, without resolution, and rejects duplicates. It
                    // scrolls to the end only when the list then exceeds five entries.
                    if (!list.contains(name)) {
                        list.add(name);
                        int visible = 5;
                        if (list.size() > visible) {
                            playerScrollOffset = list.size() - visible;
                        }
                        this.m_7856_();
                    }
                }).m_252987_(chipX, quickY, width, 16).m_253136_());
                chipX += width + 4;
                count++;
            }
        }

        // Remove buttons for the visible list entries
        List<String> list = getActivePlayerList();
        // Rows and remove buttons mirror the Dimensions tab, starting at guiTop + 96 with 19 pixel
        // spacing.
        int listY = quickY + 22;
        int maxVisible = 5;
        int total = list.size();

        for (int i = 0; i < maxVisible; i++) {
            int index = playerScrollOffset + i;
            if (index < total) {
                String player = list.get(index);
                int itemY = listY + (i * 19);

                this.m_142416_(Button.m_253074_(Component.m_237113_("§c✖"), b -> {
                    list.remove(player);
                    // Pulls the window back as on the Dimensions tab: 6 entries at offset 1 with
                    // one removed leaves 5, and since 1 + 5 > 5 the offset becomes max(0, 0) = 0.
                    if (playerScrollOffset > 0 && playerScrollOffset + maxVisible > list.size()) {
                        playerScrollOffset = Math.max(0, list.size() - maxVisible);
                    }
                    this.m_7856_();
                }).m_252987_(guiLeft + guiWidth - 45, itemY, 25, 16).m_253136_());
            }
        }

        // Scroll buttons
        if (total > maxVisible) {
            this.m_142416_(Button.m_253074_(Component.m_237113_("▲"), b -> {
                if (playerScrollOffset > 0) {
                    playerScrollOffset--;
                    this.m_7856_();
                }
            }).m_252987_(guiLeft + guiWidth - 75, quickY, 20, 16).m_253136_());

            this.m_142416_(Button.m_253074_(Component.m_237113_("▼"), b -> {
                if (playerScrollOffset + maxVisible < total) {
                    playerScrollOffset++;
                    this.m_7856_();
                }
            }).m_252987_(guiLeft + guiWidth - 50, quickY, 20, 16).m_253136_());
        }
    }

    /**
     * Resolves the typed input. If it appears to be a UUID (dashed, or 32 hex digits),
     * try to resolve the player name locally or via public web APIs.
     */
    private String resolvePlayerInput(String input) {
        // Returns the trimmed input unchanged unless it parses as a UUID. The Add handler never
        // passes blank text, so the empty result only matters for other callers.
        if (input == null || input.isBlank()) return "";
        input = input.trim();

        UUID uuid = null;
        
        // Match standard formats
        String hexClean = input.replaceAll("[^0-9a-fA-F]", "");
        // Input whose hex digits number exactly 32, after every other character is discarded, is
        // read as a UUID. For example, "123e4567-e89b-12d3-a456-426614174000" and its undashed
        // form both strip to the same 32 digits, which the regex regroups 8-4-4-4-12 with dashes.
        if (hexClean.length() == 32) {
            String dashed = hexClean.replaceFirst("(\\p{XDigit}{8})(\\p{XDigit}{4})(\\p{XDigit}{4})(\\p{XDigit}{4})(\\p{XDigit}{12})", "$1-$2-$3-$4-$5");
            try {
                uuid = UUID.fromString(dashed);
            } catch (Exception ignored) {}
        } else if (input.length() == 36) {
            // Otherwise a 36 character input is passed to UUID.fromString as typed; a parse
            // failure leaves uuid null.
            try {
                uuid = UUID.fromString(input);
            } catch (Exception ignored) {}
        }

        // Input that does not parse as a UUID is treated as a name and kept exactly as typed,
        // without checking that such a player exists.
        if (uuid == null) {
            return input; // plain username, save as is
        }

        // Input is a UUID; try to resolve the name
        
        // 1. Check online multiplayer connection
        if (this.f_96541_ != null && this.f_96541_.m_91403_() != null) {
            // First source: the same collection used by the quick-add buttons, matched by profile
            // ID. A hit here makes no network request.
            for (PlayerInfo info : this.f_96541_.m_91403_().m_105142_()) {
                if (uuid.equals(info.m_105312_().getId())) {
                    return info.m_105312_().getName();
                }
            }
        }

        // 2. Check integrated server gameprofile cache
        if (this.f_96541_ != null && this.f_96541_.m_91092_() != null) {
            // Second source: the GameProfileCache reached through m_91092_, queried by UUID. An
            // empty Optional or a profile without a name falls through to the next step.
            GameProfileCache cache = this.f_96541_.m_91092_().m_129927_();
            if (cache != null) {
                Optional<GameProfile> profile = cache.m_11002_(uuid);
                if (profile.isPresent() && profile.get().getName() != null) {
                    return profile.get().getName();
                }
            }
        }

        // 3. Perform live lookup on Mojang session server (2.5s timeouts)
        try {
            // The first web lookup uses the 32 digit form without dashes; the second lookup below
            // uses the dashed form.
            String cleanUuid = uuid.toString().replace("-", "");
            URL url = new URL("https://sessionserver.mojang.com/session/minecraft/profile/" + cleanUuid);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Minecraft Mod)");
            // Each request may wait up to 2500 ms to connect and up to 2500 ms per read, so a
            // failing path can hold this background task for several seconds before the next step
            // runs.
            conn.setConnectTimeout(2500);
            conn.setReadTimeout(2500);
            conn.setRequestMethod("GET");

            // The name is used only for status 200 with a JSON object that has a name field; any
            // other status, or any exception during the request or parse, falls through.
            if (conn.getResponseCode() == 200) {
                try (InputStreamReader reader = new InputStreamReader(conn.getInputStream())) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    if (json.has("name")) {
                        return json.get("name").getAsString();
                    }
                }
            }
        } catch (Exception ignored) {}

        // 4. Fallback lookup on third-party API (playerdb.co)
        try {
            // The second web lookup reads the name from data.player.username and checks each level
            // before reading it.
            URL url = new URL("https://playerdb.co/api/player/minecraft/" + uuid.toString());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Minecraft Mod)");
            conn.setConnectTimeout(2500);
            conn.setReadTimeout(2500);
            conn.setRequestMethod("GET");

            if (conn.getResponseCode() == 200) {
                try (InputStreamReader reader = new InputStreamReader(conn.getInputStream())) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    if (json.has("data") && json.getAsJsonObject("data").has("player")) {
                        JsonObject playerObj = json.getAsJsonObject("data").getAsJsonObject("player");
                        if (playerObj.has("username")) {
                            return playerObj.get("username").getAsString();
                        }
                    }
                }
            }
        } catch (Exception ignored) {}

        // Returns the trimmed input, not the dashed form built above, so an undashed UUID is
        // stored undashed.
        return input; // fallback to raw uuid if lookup failed
    }

    // --- Settings Tab ---
    private void initSettingsTab() {
        // Settings rows: the safeDismount toggle spans the panel at guiTop + 55. Thirty-five
        // pixels lower are two groups of minus, value and plus buttons, cooldown at col1 and
        // radius at col2.
        int contentY = guiTop + 55;
        int col1 = guiLeft + 20;
        int col2 = guiLeft + 185;
        int btnW = 320;

        // Safe dismount
        this.m_142416_(Button.m_253074_(Component.m_237113_("Safe Dismount (Dismount Mounts/Vehicles): " + (safeDismount ? "§aON" : "§cOFF")), b -> {
            safeDismount = !safeDismount;
            this.m_7856_();
        }).m_252987_(col1, contentY, btnW, 20).m_253136_());

        contentY += 35;

        // Cooldown adjusters
        this.m_142416_(Button.m_253074_(Component.m_237113_("§c-1s"), b -> {
            // Cooldown moves in 1 second steps within 0 to 300 inclusive. A press at either bound
            // does nothing and skips the rebuild.
            if (cooldownSeconds > 0) {
                cooldownSeconds--;
                this.m_7856_();
            }
        }).m_252987_(col1, contentY, 35, 20).m_253136_());

        // The empty handler makes this button act as a value label; each rebuild creates it again
        // with the new number.
        this.m_142416_(Button.m_253074_(Component.m_237113_("Cooldown: §e" + cooldownSeconds + "s"), b -> {})
                .m_252987_(col1 + 38, contentY, 80, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("§a+1s"), b -> {
            if (cooldownSeconds < 300) {
                cooldownSeconds++;
                this.m_7856_();
            }
        }).m_252987_(col1 + 120, contentY, 35, 20).m_253136_());

        // Radius adjusters
        this.m_142416_(Button.m_253074_(Component.m_237113_("§c-25"), b -> {
            // Values of 25 or more drop by 25; anything lower, such as 10, goes straight to 0, so
            // the result is never negative.
            if (radiusLimit >= 25) {
                radiusLimit -= 25;
                this.m_7856_();
            } else {
                radiusLimit = 0;
                this.m_7856_();
            }
        }).m_252987_(col2, contentY, 35, 20).m_253136_());

        // 0 shows as Global; other values show only the whole-number part, so 62.5 would read 62m.
        String radStr = radiusLimit == 0 ? "Global" : (int)radiusLimit + "m";
        this.m_142416_(Button.m_253074_(Component.m_237113_("Radius: §e" + radStr), b -> {})
                .m_252987_(col2 + 38, contentY, 80, 20).m_253136_());

        // Plus adds 25, with no upper limit set in this screen.
        this.m_142416_(Button.m_253074_(Component.m_237113_("§a+25"), b -> {
            radiusLimit += 25;
            this.m_7856_();
        }).m_252987_(col2 + 120, contentY, 35, 20).m_253136_());
    }

    // --- Persistence ---
    private void saveAndClose() {
        // The packet is built from the working fields, and from the working list objects
        // themselves, before the YoinkConfig writes below.
        ModNetworking.sendToServer(new UpdateConfigPacket(
            enabled,
            dimensionFilterMode, dimensionBlacklist, dimensionWhitelist,
            playerFilterMode, playerBlacklist, playerWhitelist,
            safeDismount, cooldownSeconds, radiusLimit
        ));

        // Write client mirror immediately
        YoinkConfig.enabled = enabled;
        YoinkConfig.dimensionFilterMode = dimensionFilterMode;
        // YoinkConfig receives fresh ArrayList copies, so it and this screen no longer share list
        // objects after saving.
        YoinkConfig.dimensionBlacklist = new ArrayList<>(dimensionBlacklist);
        YoinkConfig.dimensionWhitelist = new ArrayList<>(dimensionWhitelist);
        YoinkConfig.playerFilterMode = playerFilterMode;
        YoinkConfig.playerBlacklist = new ArrayList<>(playerBlacklist);
        YoinkConfig.playerWhitelist = new ArrayList<>(playerWhitelist);
        YoinkConfig.safeDismount = safeDismount;
        YoinkConfig.cooldownSeconds = cooldownSeconds;
        YoinkConfig.radiusLimit = radiusLimit;

        this.m_7379_();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Rebuilds the dropdown hit box with the same geometry as renderDimensionDropdown: x from
        // guiLeft + 135 and 205 wide, y from guiTop + 72 (22 below the input row), 18 pixels per
        // suggestion for at most five.
        if (currentTab == Tab.DIMENSIONS && showDimDropdown) {
            int dropX = guiLeft + 135;
            int dropY = guiTop + 72;
            int dropW = 205;
            List<String> suggestions = getFilteredDimensions();
            int maxVisible = Math.min(5, suggestions.size());
            int dropH = maxVisible * 18;
            
            if (mouseX >= dropX && mouseX <= dropX + dropW && mouseY >= dropY && mouseY <= dropY + dropH
                    && maxVisible > 0) {
                // The row index is the row offset within the drawn list plus the dropdown scroll.
                // A click 40 pixels below dropY with scroll 1 gives 1 + 40 / 18 = 1 + 2 = 3, the
                // fourth filtered suggestion.
                int clickedIndex = dimDropdownScroll + (int)((mouseY - dropY) / 18);
                if (clickedIndex >= 0 && clickedIndex < suggestions.size()) {
                    String selected = suggestions.get(clickedIndex);
                    if (dimensionInput != null) {
                        dimensionInput.m_94144_(selected);
                    }
                    // Choosing a suggestion only fills the box and closes the list; the entry is
                    // added only when the Add button is pressed. Returning true consumes the
                    // click, so the buttons underneath do not get it.
                    showDimDropdown = false;
                    return true;
                }
            } else {
                // Clicks on the input box or on the caret leave the dropdown state as it is.
                // Without the caret exception, the list would close here and the caret's toggle
                // would then reopen it. Any other click closes the list and then continues to
                // super.
                if (dimensionInput != null && dimensionInput.m_5953_(mouseX, mouseY)) {
                    // Let the text box handle the focus
                } else if (mouseX >= guiLeft + 257 && mouseX <= guiLeft + 275 && mouseY >= guiTop + 50 && mouseY <= guiTop + 70) {
                    // Let the dropdown toggle button handle it
                } else {
                    showDimDropdown = false;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Over an open dropdown, the wheel scrolls the suggestions one row per event, between 0
        // and the suggestion count minus the visible rows. No rebuild is needed, because the
        // dropdown is drawn from state; at a limit the event falls through to list scrolling.
        if (currentTab == Tab.DIMENSIONS && showDimDropdown) {
            int dropX = guiLeft + 135;
            int dropY = guiTop + 72;
            int dropW = 205;
            List<String> suggestions = getFilteredDimensions();
            int maxVisible = Math.min(5, suggestions.size());
            int dropH = maxVisible * 18;
            
            if (mouseX >= dropX && mouseX <= dropX + dropW && mouseY >= dropY && mouseY <= dropY + dropH) {
                if (delta > 0 && dimDropdownScroll > 0) {
                    dimDropdownScroll--;
                    return true;
                } else if (delta < 0 && dimDropdownScroll + maxVisible < suggestions.size()) {
                    dimDropdownScroll++;
                    return true;
                }
            }
        }

        // Wheel scrolling of the lists uses the same bounds as the arrow buttons, with positive
        // delta moving up. It rebuilds so the remove buttons match the new window; on other tabs
        // or at a bound the event goes to super.
        int maxVisible = 5;
        if (currentTab == Tab.DIMENSIONS) {
            List<String> list = getActiveDimensionList();
            if (delta > 0 && dimScrollOffset > 0) {
                dimScrollOffset--;
                this.m_7856_();
                return true;
            } else if (delta < 0 && dimScrollOffset + maxVisible < list.size()) {
                dimScrollOffset++;
                this.m_7856_();
                return true;
            }
        } else if (currentTab == Tab.PLAYERS) {
            List<String> list = getActivePlayerList();
            if (delta > 0 && playerScrollOffset > 0) {
                playerScrollOffset--;
                this.m_7856_();
                return true;
            } else if (delta < 0 && playerScrollOffset + maxVisible < list.size()) {
                playerScrollOffset++;
                this.m_7856_();
                return true;
            }
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Layering order: the call above, the panel and its borders, the tab text, the widgets
        // through super, and last the dropdown, so it covers the buttons beneath it.
        this.m_280273_(guiGraphics);

        // Panel background and borders
        guiGraphics.m_280509_(guiLeft, guiTop, guiLeft + guiWidth, guiTop + guiHeight, 0xEE121218); // dark slate
        // Four 1 pixel strips draw the top, bottom, left and right borders over the filled panel.
        guiGraphics.m_280509_(guiLeft, guiTop, guiLeft + guiWidth, guiTop + 1, 0xFF4A4A58);
        guiGraphics.m_280509_(guiLeft, guiTop + guiHeight - 1, guiLeft + guiWidth, guiTop + guiHeight, 0xFF4A4A58);
        guiGraphics.m_280509_(guiLeft, guiTop, guiLeft + 1, guiTop + guiHeight, 0xFF4A4A58);
        guiGraphics.m_280509_(guiLeft + guiWidth - 1, guiTop, guiLeft + guiWidth, guiTop + guiHeight, 0xFF4A4A58);

        guiGraphics.m_280137_(this.f_96547_, "§c§lWonderland Yoink §7- Configuration", guiLeft + (guiWidth / 2), guiTop + 8, 0xFFFFFF);

        // Render list items specific to current tabs
        if (currentTab == Tab.DIMENSIONS) {
            renderDimensionsList(guiGraphics);
        } else if (currentTab == Tab.PLAYERS) {
            renderPlayersList(guiGraphics);
        } else if (currentTab == Tab.GENERAL) {
            renderGeneralOverview(guiGraphics);
        }

        // Standard Super Render
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);

        // Render Dropdown over everything else (z-index override)
        if (currentTab == Tab.DIMENSIONS && showDimDropdown) {
            renderDimensionDropdown(guiGraphics, mouseX, mouseY);
        }
    }

    /**
     * Draws the current suggestions with the geometry the mouse overrides test. m_85836_ opens the
     * drawing and m_85849_ closes it on both exit paths, so the early return for no matches
     * repeats the closing call and the pair stays matched.
     */
    private void renderDimensionDropdown(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int dropX = guiLeft + 135;
        int dropY = guiTop + 72;
        int dropW = 205;
        
        List<String> suggestions = getFilteredDimensions();
        int maxVisible = Math.min(5, suggestions.size());
        
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, 400.0F);
        
        // With no matches it draws a single 20 pixel box with a message instead of rows; the click
        // override needs at least one suggestion, so this box cannot be selected.
        if (suggestions.isEmpty()) {
            guiGraphics.m_280509_(dropX, dropY, dropX + dropW, dropY + 20, 0xFF12121A);
            guiGraphics.m_280509_(dropX, dropY, dropX + dropW, dropY + 1, 0xFF6A6A80);
            guiGraphics.m_280509_(dropX, dropY + 19, dropX + dropW, dropY + 20, 0xFF6A6A80);
            guiGraphics.m_280509_(dropX, dropY, dropX + 1, dropY + 20, 0xFF6A6A80);
            guiGraphics.m_280509_(dropX + dropW - 1, dropY, dropX + dropW, dropY + 20, 0xFF6A6A80);
            
            guiGraphics.m_280056_(this.f_96547_, "§8(No dimensions match)", dropX + 8, dropY + 6, 0x888888, false);
            guiGraphics.m_280168_().m_85849_();
            return;
        }

        int dropH = maxVisible * 18;
        
        // Dropdown background/border
        guiGraphics.m_280509_(dropX, dropY, dropX + dropW, dropY + dropH, 0xFF12121A); // Flat solid dark
        
        // Crisp 1-pixel border outline
        guiGraphics.m_280509_(dropX, dropY, dropX + dropW, dropY + 1, 0xFF6A6A80); // Top
        guiGraphics.m_280509_(dropX, dropY + dropH - 1, dropX + dropW, dropY + dropH, 0xFF6A6A80); // Bottom
        guiGraphics.m_280509_(dropX, dropY, dropX + 1, dropY + dropH, 0xFF6A6A80); // Left
        guiGraphics.m_280509_(dropX + dropW - 1, dropY, dropX + dropW, dropY + dropH, 0xFF6A6A80); // Right
        
        for (int i = 0; i < maxVisible; i++) {
            int index = dimDropdownScroll + i;
            if (index < suggestions.size()) {
                String item = suggestions.get(index);
                int itemY = dropY + (i * 18);
                // The hover range is half-open, so a pointer on the line between two rows
                // highlights only the lower row; this matches the floor division the click
                // override uses.
                boolean isHovered = mouseX >= dropX && mouseX <= dropX + dropW && mouseY >= itemY && mouseY < itemY + 18;
                if (isHovered) {
                    guiGraphics.m_280509_(dropX + 1, itemY, dropX + dropW - 1, itemY + 18, 0xFF35354C);
                }
                
                String display = item;
                // Text wider than the dropdown minus 16 pixels (189) is cut to 181 pixels and ends
                // with an ellipsis, leaving room for the left margin.
                if (this.f_96547_.m_92895_(display) > dropW - 16) {
                    display = this.f_96547_.m_92834_(display, dropW - 24) + "...";
                }
                guiGraphics.m_280056_(this.f_96547_, isHovered ? "§e" + display : "§f" + display, dropX + 6, itemY + 5, 0xFFFFFF, false);
            }
        }
        
        guiGraphics.m_280168_().m_85849_();
    }

    private void renderGeneralOverview(GuiGraphics guiGraphics) {
        // The summary reads the working fields rather than YoinkConfig, so unsaved edits appear
        // here, and it shows the counts of both lists of each kind whatever the active mode.
        int y = guiTop + 88;
        guiGraphics.m_280509_(guiLeft + 20, y, guiLeft + guiWidth - 20, y + 106, 0x881E1E28);
        
        guiGraphics.m_280056_(this.f_96547_, "§6§lConfiguration Summary:", guiLeft + 28, y + 10, 0xFFFFFF, false);
        guiGraphics.m_280056_(this.f_96547_, "§7• Dimensions: §c" + dimensionBlacklist.size() + " Blacklisted §7| §a" + dimensionWhitelist.size() + " Whitelisted", guiLeft + 32, y + 25, 0xFFFFFF, false);
        guiGraphics.m_280056_(this.f_96547_, "§7• Active Dimension Mode: §e" + dimensionFilterMode, guiLeft + 32, y + 38, 0xFFFFFF, false);
        
        guiGraphics.m_280056_(this.f_96547_, "§7• Players: §c" + playerBlacklist.size() + " Blacklisted §7| §a" + playerWhitelist.size() + " Whitelisted", guiLeft + 32, y + 51, 0xFFFFFF, false);
        guiGraphics.m_280056_(this.f_96547_, "§7• Active Player Mode: §e" + playerFilterMode, guiLeft + 32, y + 64, 0xFFFFFF, false);
        
        guiGraphics.m_280056_(this.f_96547_, "§7• Cooldown: §e" + cooldownSeconds + "s §7| Radius: §e" + (radiusLimit == 0 ? "Global" : (int)radiusLimit + "m"), guiLeft + 32, y + 77, 0xFFFFFF, false);
        guiGraphics.m_280056_(this.f_96547_, "§7• Safe Dismount: §f" + (safeDismount ? "§aEnabled" : "§cDisabled"), guiLeft + 32, y + 90, 0xFFFFFF, false);
    }

    private void renderDimensionsList(GuiGraphics guiGraphics) {
        // Rows start at guiTop + 96 and step 19 pixels, the same positions as the remove buttons
        // that initDimensionsTab adds, and stop 50 pixels short of the right edge to leave room
        // for those buttons.
        int listY = guiTop + 96;
        int maxVisible = 5;
        List<String> list = getActiveDimensionList();
        int total = list.size();

        if (total == 0) {
            guiGraphics.m_280137_(this.f_96547_, "§8(No dimensions configured in " + dimensionFilterMode + ")", guiLeft + (guiWidth / 2), listY + 30, 0x888888);
        } else {
            for (int i = 0; i < maxVisible; i++) {
                int index = dimScrollOffset + i;
                if (index < total) {
                    String dim = list.get(index);
                    int itemY = listY + (i * 19);
                    guiGraphics.m_280509_(guiLeft + 20, itemY, guiLeft + guiWidth - 50, itemY + 16, 0x66222230);
                    // Numbers come from the absolute index, so scrolled rows keep their place in
                    // the full list: at offset 2 the top row reads 3.
                    guiGraphics.m_280056_(this.f_96547_, "§e" + (index + 1) + ". §f" + dim, guiLeft + 26, itemY + 4, 0xFFFFFF, false);
                }
            }
            
            if (total > maxVisible) {
                // Footer example: 8 entries at offset 3 read Showing 4-8 of 8. With five or fewer
                // entries, a plain count is shown instead.
                int from = dimScrollOffset + 1;
                int to = Math.min(total, dimScrollOffset + maxVisible);
                guiGraphics.m_280137_(this.f_96547_, "§8Showing " + from + "-" + to + " of " + total + " (scroll with mouse wheel or ▲/▼)", guiLeft + (guiWidth / 2), guiTop + 192, 0x888888);
            } else {
                guiGraphics.m_280137_(this.f_96547_, "§8" + total + " " + (total == 1 ? "dimension" : "dimensions") + " configured", guiLeft + (guiWidth / 2), guiTop + 192, 0x888888);
            }
        }
    }

    /**
     * Same layout and footer rules as renderDimensionsList, applied to the active player list and
     * playerScrollOffset.
     */
    private void renderPlayersList(GuiGraphics guiGraphics) {
        int listY = guiTop + 96;
        int maxVisible = 5;
        List<String> list = getActivePlayerList();
        int total = list.size();

        if (total == 0) {
            guiGraphics.m_280137_(this.f_96547_, "§8(No players configured in " + playerFilterMode + ")", guiLeft + (guiWidth / 2), listY + 30, 0x888888);
        } else {
            for (int i = 0; i < maxVisible; i++) {
                int index = playerScrollOffset + i;
                if (index < total) {
                    String player = list.get(index);
                    int itemY = listY + (i * 19);
                    guiGraphics.m_280509_(guiLeft + 20, itemY, guiLeft + guiWidth - 50, itemY + 16, 0x66222230);
                    guiGraphics.m_280056_(this.f_96547_, "§e" + (index + 1) + ". §f" + player, guiLeft + 26, itemY + 4, 0xFFFFFF, false);
                }
            }
            
            if (total > maxVisible) {
                int from = playerScrollOffset + 1;
                int to = Math.min(total, playerScrollOffset + maxVisible);
                guiGraphics.m_280137_(this.f_96547_, "§8Showing " + from + "-" + to + " of " + total + " (scroll with mouse wheel or ▲/▼)", guiLeft + (guiWidth / 2), guiTop + 192, 0x888888);
            } else {
                guiGraphics.m_280137_(this.f_96547_, "§8" + total + " " + (total == 1 ? "player" : "players") + " configured", guiLeft + (guiWidth / 2), guiTop + 192, 0x888888);
            }
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
