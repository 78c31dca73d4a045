package com.welrovan.smart.android.search.model;

/**
 * A switch of the device, such as wifi or the torch.
 */
public class ToggleModel extends BaseModel {
    public static final String SCHEME = "toggle://";
    public final String toggle;
    public final int icon;

    public ToggleModel(String toggle, String name, int icon) {
        // The toggle key makes the id; the icon is a drawable resource id.
        super(SCHEME + toggle, name);
        this.toggle = toggle;
        this.icon = icon;
    }
}
