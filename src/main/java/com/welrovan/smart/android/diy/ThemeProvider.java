/*
 * Builds icon-theme data from another installed package's XML (appfilter and config) and answers
 * lookups against this app's own appfilter. getXml finds an XML document either as a compiled
 * "xml" resource or as an asset named name plus ".xml", and every parser here walks the start tags
 * it returns. loadAndGetIconPack keeps one loaded ThemePack in a static map: asking for a
 * different package clears the map, then parseAppFilter and parseAppConfig fill a new pack in that
 * order. The other public methods read the wallpaper entry, decode a drawable from a package, or
 * turn this app's appfilter entries into launcher intents and package lists.
 */
package com.welrovan.smart.android.diy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Xml;
import android.widget.Toast;

import com.android.gallery3d.common.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ThemeProvider {

    /**
     * Base name of the XML resource or asset read by getXml; it holds item, calendar, wallpaper
     * and global icon settings.
     */
    public static final String APPFILTER = "appfilter";
    /**
     * Base name of the XML whose bitmap, drawable, color and bool tags parseAppConfig copies into
     * a pack.
     */
    public static final String CONFIF = "config";

    /**
     * Static cache shared by all callers, keyed by package name. A value can be null when loading
     * failed, so loadAndGetIconPack tests containsKey rather than a null result to decide whether
     * to parse again.
     */
    private static Map<String, ThemePack> iconPacks = new HashMap<>();

    /**
     * Empties the cache so the next loadAndGetIconPack call parses the package's XML again.
     */
    public static void reset() {
        iconPacks.clear();
    }

    private static ThemePack getIconPack(String packageName) {
        return iconPacks.get(packageName);
    }

    /**
     * An empty name means no theme and returns null without touching the cache. A name not in the
     * cache clears every other entry before loading, so the map holds one pack at a time. A failed
     * load is cached as null, so the same package is not parsed again until reset or until another
     * package is requested.
     */
    static ThemePack loadAndGetIconPack(Context context, String iconPack) {
        final ThemePack pack;
        if ("".equals(iconPack)) {
            pack = null;
        } else {
            if (!iconPacks.containsKey(iconPack)) {
                iconPacks.clear();
                loadIconPack(context, iconPack);
            }
            pack = getIconPack(iconPack);
        }
        return pack;
    }

    private static void loadIconPack(Context context, String packageName) {
        if ("".equals(packageName)) {
            iconPacks.put("", null);
        } else {
            // The appfilter is parsed first because it creates the pack that parseAppConfig then
            // fills. Any exception from either step, such as an XML syntax error, lands in the
            // catch below and the package is cached as null.
            try {
                ThemePack pack = parseAppFilter(context, packageName);
                parseAppConfig(context, pack, packageName);

                iconPacks.put(packageName, pack);
            } catch (Exception e) {
                // Toast can throw, for instance on a thread without a Looper; the inner catch
                // keeps that from escaping so the null entry below is still stored.
                try {
                    Toast.makeText(context, "Invalid AppFilter", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {

                }
                iconPacks.put(packageName, null);
            }
        }
    }

    /**
     * Only the bitmap map is cleared before reading; drawables, colors and booleans are added to
     * what the pack already holds, and a later tag with the same name overwrites an earlier one.
     * When getXml returns null the loop never runs, but the bitmap map is still cleared. Each tag
     * is handled inside its own try, so a tag missing its value attribute is printed and skipped
     * while the rest of the file is still read.
     */
    private static void parseAppConfig(Context context, ThemePack pack, String packageName) throws Exception {
        final XmlPullParser xpp = getXml(context, packageName, CONFIF);
        pack.mBitmapMap.clear();
        while (xpp != null && xpp.next() != XmlPullParser.END_DOCUMENT) {
            if (xpp.getEventType() != XmlPullParser.START_TAG) continue;
            String name = xpp.getName();
            try {
                if (name.equals("bitmap")) {
                    String nameCompoment = xpp.getAttributeValue(null, "name");
                    String val = xpp.getAttributeValue(null, "value");
                    pack.mBitmapMap.put(nameCompoment, val);
                } else if (name.equals("drawable")) {
                    String nameCompoment = xpp.getAttributeValue(null, "name");
                    String val = xpp.getAttributeValue(null, "value");
                    pack.mDrawablesMap.put(nameCompoment, val);
                } else if (name.equals("color")) {
                    String nameColor = xpp.getAttributeValue(null, "name");
                    String colorVal = xpp.getAttributeValue(null, "value");
                    // Only values starting with "#" are parsed, for example "#FF0000"; any other
                    // value leaves the color unset.
                    if (colorVal.startsWith("#")) {
                        pack.mColors.put(nameColor, Color.parseColor(colorVal));
                    }
                } else if (name.equals("bool")) {
                    String nameBool = xpp.getAttributeValue(null, "name");
                    String boolVal = xpp.getAttributeValue(null, "value");
                    // Only the exact lowercase strings are stored, so "TRUE" or "1" leaves the
                    // flag unset.
                    if (boolVal.equals("true") || boolVal.equals("false")) {
                        pack.mBooleanMaps.put(nameBool, Boolean.parseBoolean(boolVal));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the drawable attribute of the first wallpaper tag in the package's appfilter, or
     * null when there is no such tag or no parser.
     */
    public static String getWallpaperName(Context context, String packageName) throws Exception {
        final XmlPullParser xpp = getXml(context, packageName, APPFILTER);
        String wallpaper = null;
        while (xpp != null && xpp.next() != XmlPullParser.END_DOCUMENT) {
            if (xpp.getEventType() != XmlPullParser.START_TAG) continue;
            String name = xpp.getName();
            try {

                if (name.equals("wallpaper")) {
                    wallpaper = xpp.getAttributeValue(null, "drawable");
                    break;
                }

            } catch (Exception e) {
            }
        }
        return wallpaper;
    }

    /**
     * A null or empty package, a drawable name that resolves to no resource, and any exception
     * along the way, including an unknown package, all fall back to the current theme wallpaper
     * from ThemeHelper. A resource that exists but cannot be decoded returns whatever
     * BitmapFactory gives, which is null for undecodable data, not the fallback.
     */
    public static Bitmap getWallpaperOfPackage(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return ThemeHelper.get().getThemeWallpaper();
        }
        InputStream is = null;
        try {
            String wnpName = getWallpaperName(context, packageName);

            Resources mResources = context.getPackageManager().getResourcesForApplication(packageName);
            int resIdWallpaper = mResources.getIdentifier(wnpName, "drawable", packageName);
            if (resIdWallpaper == 0) {
                return ThemeHelper.get().getThemeWallpaper();
            }
            is = mResources.openRawResource(resIdWallpaper);
            Bitmap bmWallpapr = BitmapFactory.decodeStream(is);
            return bmWallpapr;
        } catch (Exception e) {
            return ThemeHelper.get().getThemeWallpaper();
        } finally {
            Utils.closeSilently(is);
        }
    }


    /**
     * Reads this app's own appfilter, not the theme package's, and maps each component string to
     * an IconInfo. An item tag and a calendar tag naming the same component fill the same
     * IconInfo. The package of every calendar component is appended to allComponentCalendar, so a
     * package listed under several calendar tags appears more than once.
     */
    private static Map<String, IconInfo> parseDefaultAppFilterCalendar(Context context, List<String> allComponentCalendar) throws Exception {
        final XmlPullParser xpp = getXml(context, context.getPackageName(), APPFILTER);
        final Map<String, IconInfo> appFilterDrawables = new HashMap<>();
        // read appFilterDrawables
        while (xpp != null && xpp.next() != XmlPullParser.END_DOCUMENT) {
            if (xpp.getEventType() != XmlPullParser.START_TAG) continue;
            String name = xpp.getName();

            if (name.equals("item")) {
                try {
                    String component = xpp.getAttributeValue(null, "component");
                    String drawable = xpp.getAttributeValue(null, "drawable");
                    // Both attributes are required; continue moves straight to the next parser
                    // event.
                    if (drawable == null) {
                        continue;
                    }
                    if (component == null) {
                        continue;
                    }

                    final IconInfo iconInfo;
                    // A later item for the same component overwrites the drawable an earlier one
                    // set.
                    if (!appFilterDrawables.containsKey(component)) {
                        iconInfo = new IconInfo();
                        appFilterDrawables.put(component, iconInfo);
                    } else {
                        iconInfo = appFilterDrawables.get(component);
                    }

                    iconInfo.drawable = drawable;
                } catch (Exception e) {
                }
            } else if (name.equals("calendar")) {
                String component = xpp.getAttributeValue(null, "component");
                String prefix = xpp.getAttributeValue(null, "prefix");
                if (prefix == null) {
                    continue;
                }
                if (component == null) {
                    continue;
                }

                final IconInfo iconInfo;
                if (!appFilterDrawables.containsKey(component)) {
                    iconInfo = new IconInfo();
                    appFilterDrawables.put(component, iconInfo);
                } else {
                    iconInfo = appFilterDrawables.get(component);
                }
                iconInfo.prefix = prefix;
                try {
                    // For "ComponentInfo{com.example.cal/com.example.cal.Main}", splitting on "/"
                    // gives "ComponentInfo{com.example.cal", and the part after "{" is
                    // "com.example.cal". Without a "{" the index is out of range and the package
                    // is skipped, but the prefix set above is kept.
                    String packageCalendar = component.split("/")[0].split("\\{")[1];
                    allComponentCalendar.add(packageCalendar);
                } catch (Exception e) {

                }
            }
        }

        return appFilterDrawables;
    }

    /**
     * Reads the theme package's global settings; the last occurrence of each tag wins and unknown
     * tags are ignored. A value that fails to parse, such as a missing or non-numeric factor,
     * throws inside the switch, is swallowed, and leaves the previous value in place. If this
     * app's own appfilter fails to parse in the call below, the whole load fails. With no parser
     * the pack is built from defaults: scale 1, offsets 0, every image and font null.
     */
    private static ThemePack parseAppFilter(Context context, String packageName) throws Exception {
        final XmlPullParser xpp = getXml(context, packageName, APPFILTER);

        boolean isHasFontWidget = false;

        float factor = 1f;
        float offsetx = 0f;
        float offsety = 0f;

        // Stays null when there is no iconback tag; getBaseImg itself never returns null.
        List<String> imgBack = null;
        String imgUpon = null;
        String imgMask = null;
        String fontTypeFace = null;
        String fontTypeFaceWidget = null;
        String wallpaperPath = null;
        String fontTypeFaceWidgetDate = null;
        List<String> listCalendarPack = new ArrayList<>();
        Map<String, IconInfo> appFilterDefault = parseDefaultAppFilterCalendar(context, listCalendarPack);

        while (xpp != null && xpp.next() != XmlPullParser.END_DOCUMENT) {
            if (xpp.getEventType() != XmlPullParser.START_TAG) continue;
            String name = xpp.getName();
            try {
                switch (name) {
                    case "light":
                        String light = xpp.getAttributeValue(null, "value");
                        // A missing value attribute gives false, because Boolean.parseBoolean
                        // returns false for null.
                        isHasFontWidget = Boolean.parseBoolean(light);
                        break;
                    case "scale":
                        String scal = xpp.getAttributeValue(null, "factor");
                        factor = Float.parseFloat(scal);
                        break;

                    case "offsetX":
                        String offset = xpp.getAttributeValue(null, "factor");
                        offsetx = Float.parseFloat(offset);
                        break;
                    case "offsetY":
                        String offsetY = xpp.getAttributeValue(null, "factor");
                        offsety = Float.parseFloat(offsetY);
                        break;
                    case "iconback":
                        // iconback keeps every image attribute present, while iconupon and
                        // iconmask keep only one.
                        imgBack = getBaseImg(xpp);
                        break;
                    case "iconupon":
                        imgUpon = getImg(xpp);
                        break;
                    case "iconmask":
                        imgMask = getImg(xpp);
                        break;
                    case "font":
                        fontTypeFace = xpp.getAttributeValue(null, "typeface");
                        break;
                    case "wallpaper":
                        wallpaperPath = xpp.getAttributeValue(null, "drawable");
                        break;
                    case "fontwidget":
                        fontTypeFaceWidget = xpp.getAttributeValue(null, "typeface");
                        break;
                    case "fontwidgetDate":
                        fontTypeFaceWidgetDate = xpp.getAttributeValue(null, "typeface");
                        break;
                }
            } catch (Exception ignored) {
            }
        }
        return new ThemePack(appFilterDefault, context, packageName, imgBack, imgUpon, imgMask, factor, offsetx, offsety, fontTypeFace, fontTypeFaceWidget
                , fontTypeFaceWidgetDate, listCalendarPack, wallpaperPath, isHasFontWidget);
    }

    /**
     * Returns the first attribute present in the order img, img0, img1, img2, img3; with img1 and
     * img2 both set the result is img1. Returns null when none is set.
     */
    private static String getImg(XmlPullParser xpp) {
        String img = xpp.getAttributeValue(null, "img");
        if (img == null) {
            img = xpp.getAttributeValue(null, "img0");
        }
        if (img == null) {
            img = xpp.getAttributeValue(null, "img1");
        }
        if (img == null) {
            img = xpp.getAttributeValue(null, "img2");
        }
        if (img == null) {
            img = xpp.getAttributeValue(null, "img3");
        }
        return img;
    }

    /**
     * Collects every attribute present, in the order img, img0 to img3; with only img0 and img3
     * set the list is those two. Returns an empty list when none is set.
     */
    private static List<String> getBaseImg(XmlPullParser xpp) {
        List<String> imgs = new ArrayList<>();
        String img = xpp.getAttributeValue(null, "img");
        if (img != null) {
            imgs.add(img);
        }

        img = xpp.getAttributeValue(null, "img0");
        if (img != null) {
            imgs.add(img);
        }
        img = xpp.getAttributeValue(null, "img1");
        if (img != null) {
            imgs.add(img);
        }
        img = xpp.getAttributeValue(null, "img2");
        if (img != null) {
            imgs.add(img);
        }
        img = xpp.getAttributeValue(null, "img3");
        if (img != null) {
            imgs.add(img);
        }
        return imgs;
    }

    /**
     * A compiled res/xml resource with this name is preferred; otherwise the asset name plus
     * ".xml" is opened and parsed as UTF-8. An unknown package, a missing asset or a parser setup
     * failure shows a toast and returns null, and every caller treats null as an empty document.
     */
    static XmlPullParser getXml(Context context, String packageName, String name) {
        final PackageManager pm = context.getPackageManager();
        final XmlPullParser xml;
        try {
            Resources res = pm.getResourcesForApplication(packageName);
            int id = res.getIdentifier(name, "xml", packageName);
            // Zero from getIdentifier means the package has no xml resource with this name.
            if (id != 0) {
                xml = pm.getXml(packageName, id, null);
            } else {
                XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
                xml = xmlFactoryObject.newPullParser();
                InputStream myFile = res.getAssets().open(name + ".xml");
                xml.setInput(myFile, Xml.Encoding.UTF_8.toString());
            }
        } catch (PackageManager.NameNotFoundException | IOException | XmlPullParserException e) {
            Toast.makeText(context, "Failed to get AppFilter", Toast.LENGTH_SHORT).show();
            return null;
        }
        return xml;
    }

    /**
     * Looks the name up three ways in turn: as a drawable with the package as default, as a fully
     * qualified drawable, then as a mipmap. For package "com.example.theme" and name "ic_clock"
     * the last lookup is "com.example.theme:mipmap/ic_clock". Returns null when none resolves,
     * when the package is unknown, or when decoding fails.
     */
    public static Bitmap fromPackage(Context mContext, String packageDrawable, String drawableName) {
        final PackageManager pm = mContext.getPackageManager();

        try {
            Resources res = pm.getResourcesForApplication(packageDrawable);

            InputStream is = null;
            int id = res.getIdentifier(drawableName, "drawable", packageDrawable);
            // Once an id is found, its result is returned even if decoding gives null, and the
            // later lookups are not tried.
            if (id != 0) {
                try {
                    is = res.openRawResource(id);
                    Bitmap b = BitmapFactory.decodeStream(is);
                    return b;
                } catch (Exception e) {
                    return null;
                } finally {
                    Utils.closeSilently(is);
                }
            }

            id = res.getIdentifier(packageDrawable + ":drawable/" + drawableName, null, null);
            if (id != 0) {
                try {
                    is = res.openRawResource(id);
                    Bitmap b = BitmapFactory.decodeStream(is);
                    return b;
                } catch (Exception e) {
                    return null;
                } finally {
                    Utils.closeSilently(is);
                }
            }

            id = res.getIdentifier(packageDrawable + ":mipmap/" + drawableName, null, null);
            if (id != 0) {
                try {
                    is = res.openRawResource(id);
                    Bitmap b = BitmapFactory.decodeStream(is);
                    return b;
                } catch (Exception e) {
                } finally {
                    Utils.closeSilently(is);
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Collects, in document order, the components of this app's appfilter items whose drawable
     * equals tagIntent, then returns a launcher MAIN intent for the first one that is installed,
     * resolves to an exported activity and needs no permission. Returns null when nothing matches.
     * The same Intent object is reused and its component is replaced on each try.
     */
    public static Intent getIntentByTag(Context mContext, String tagIntent) {
        final XmlPullParser xpp = getXml(mContext, mContext.getPackageName(), APPFILTER);
        List<String> listComponents = new ArrayList<>();
        while (true) {
            try {
                // A parse error ends the scan but keeps the components already collected.
                if (!(xpp != null && xpp.next() != XmlPullParser.END_DOCUMENT)) break;
                if (xpp.getEventType() == XmlPullParser.START_TAG) {
                    String name = xpp.getName();
                    if (name.equals("item")) {
                        try {
                            String component = xpp.getAttributeValue(null, "component");
                            String drawable = xpp.getAttributeValue(null, "drawable");
                            if (drawable != null && drawable.equals(tagIntent)) {
                                if (component != null) {
                                    listComponents.add(component);
                                }
                            }
                        } catch (Exception e) {
                            continue;
                        }
                    }
                }
            } catch (XmlPullParserException | IOException e) {
                e.printStackTrace();
                break;
            }
        }

        if (listComponents.size() == 0) {
            return null;
        }
        Intent i = null;
        try {
            if (listComponents.size() > 0) {
                PackageManager pm = mContext.getPackageManager();
                i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
                for (String component : listComponents) {
                    String subComp[] = component.split("/");
                    String subPack = subComp[0];
                    // For "ComponentInfo{com.example.clock/com.example.clock.Main}" part1 is
                    // "com.example.clock" and part2 is "com.example.clock.Main". Without "{"
                    // indexOf gives -1 and the whole first part is kept. A component with no "/"
                    // or no "}" throws here, outside the inner try, and the outer catch ends the
                    // loop, so the remaining components are not checked.
                    String part1 = subPack.substring(subPack.indexOf("{") + 1);

                    String subClassName = subComp[1];
                    String part2 = subClassName.substring(0, subClassName.indexOf("}"));

                    try {
                        ApplicationInfo applicationInfo;
                        try {
                            applicationInfo = pm.getApplicationInfo(part1, 0);
                            String sourceDir = applicationInfo.sourceDir;
                            File f = new File(sourceDir);
                            // A package whose APK file is no longer at its recorded path is
                            // skipped like an uninstalled one.
                            if (!f.exists()) {
                                continue;
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            continue;
                        }

                        ComponentName name = new ComponentName(part1, part2);
                        i.setComponent(name);
                        // No flags were added to the intent, so getFlags() passes 0 here.
                        ResolveInfo resolved = pm.resolveActivity(i, i.getFlags());
                        if (resolved == null || resolved.activityInfo == null ||
                                !resolved.activityInfo.exported) {
                            continue;
                        }
                        // only launch activities that need no permission
                        String permission = resolved.activityInfo.permission;
                        // The first candidate with no required permission wins; one with a
                        // permission is passed over and the loop goes on.
                        if (permission == null || permission.isEmpty()) {
                            return i;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {

        }

        return null;
    }


    /**
     * Returns the distinct packages named by calendar tags in this app's appfilter, in first-seen
     * order. The package is the text between the first "{" and the first "/"; a component without
     * "/" throws and is skipped. A parse error ends the scan but keeps what was found, and a null
     * parser gives an empty list.
     */
    public static List<String> getCalenderApps(Context context) {
        final XmlPullParser xpp = getXml(context, context.getPackageName(), APPFILTER);
        List<String> components = new ArrayList<>();
        try {
            while (true) {
                if (!(xpp != null && xpp.next() != XmlPullParser.END_DOCUMENT)) break;
                if (xpp.getEventType() == XmlPullParser.START_TAG && xpp.getName().equals("calendar")) {
                    try {
                        String component = xpp.getAttributeValue(null, "component");
                        if (component != null) {
                            String packages = component.substring(component.indexOf("{") + 1, component.indexOf("/"));
                            if (!components.contains(packages)) {
                                components.add(packages);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

        return components;
    }


    /**
     * Same extraction as getCalenderApps, applied to item tags: distinct packages in first-seen
     * order, with malformed components skipped.
     */
    public static List<String> getFamousApp(Context context) {
        final XmlPullParser xpp = getXml(context, context.getPackageName(), APPFILTER);
        List<String> components = new ArrayList<>();

        try {
            while (true) {
                if (!(xpp != null && xpp.next() != XmlPullParser.END_DOCUMENT)) break;
                if (xpp.getEventType() == XmlPullParser.START_TAG && xpp.getName().equals("item")) {
                    try {
                        String component = xpp.getAttributeValue(null, "component");
                        if (component != null) {
                            String packages = component.substring(component.indexOf("{") + 1, component.indexOf("/"));
                            if (!components.contains(packages)) {
                                components.add(packages);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        return components;
    }

    /**
     * One entry per component string: drawable comes from an item tag and prefix from a calendar
     * tag, and either stays null when that tag is absent.
     */
    static class IconInfo {
        public String drawable = null;
        public String prefix = null;
    }
}
