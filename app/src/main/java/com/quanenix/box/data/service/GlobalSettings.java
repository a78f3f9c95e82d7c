/*
 * Read-only view of the main-page configuration: loadSettings() fetches it, then the getters and
 * isLoadFailed() report the result. Service implements it and can already answer from an earlier
 * load before loadSettings() is called.
 */
package com.quanenix.box.data.service;

import androidx.annotation.Nullable;

import com.quanenix.box.pojo.MainScreenItem;

import java.util.List;

import io.reactivex.Completable;

/**
 * The server's main-page settings: colours, bottom menu (configItems), side menu items and links,
 * and the main-screen items.
 */
public interface GlobalSettings {

    /** Colour strings such as "#RRGGBB"; any of them may be missing. */
    final class Colors {
        /**
         * The field names match the keys of the colors JSON object, which Service parses into this
         * class.
         */
        public String mainBgColor;
        public String sideMenuBgColor;
        public String sideMenuTextColor;
        public String bottomMenuBgColor;
        public String bottomMenuTextColor;
    }

    /** Null when no colours are configured. */
    @Nullable
    Colors getColors();

    /** True when the last loadSettings() failed. */
    boolean isLoadFailed();

    List<ConfigItem> getConfigItems();

    List<ConfigItem> getMenuItems();

    List<ConfigItem> getLinkItems();

    List<MainScreenItem> getMainScreenItems();

    /**
     * Loads the settings once; completes also when the load fails, and isLoadFailed() then tells.
     * Delivers on a background thread.
     */
    Completable loadSettings();
}
