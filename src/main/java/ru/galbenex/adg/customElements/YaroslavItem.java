package ru.galbenex.adg.customElements;

import ru.galbenex.adg.Helpers.Constants;

/**
 * One entry of the weight-loss list: type 0 is a bundled page (code name = file name), type 1 a
 * YouTube video (code name = video id).
 */
public class YaroslavItem {
    private String name;
    private int iconResId;
    private String itemCodeName;
    private int type;

    public YaroslavItem(String name, int iconResId, String itemCodeName) {
        this(name, iconResId, itemCodeName, Constants.YAROSLAV_VIDEO.TYPE_WEBVIEW);
    }

    public YaroslavItem(String name, int iconResId, String itemCodeName, int type) {
        this.name = name;
        this.iconResId = iconResId;
        this.itemCodeName = itemCodeName;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getItemCodeName() {
        return itemCodeName;
    }

    public int getType() {
        return type;
    }
}
