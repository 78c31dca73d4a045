/*
 * Loads a theme package's lock-screen settings and serves them by tag. The constructor resolves
 * the package's Resources and calls load, which reads the "lockscreen" XML from
 * ThemeProvider.getXml into maps of colors, drawable names and bitmap names, plus two fonts.
 * loadAndGetLockPack caches packs in a static map that it clears before loading any new package,
 * so the map holds at most one pack. Lookups resolve a stored name against the pack's own
 * Resources and fall back to null or to a default the caller passes in.
 */
package com.welrovan.smart.android.diy;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.android.gallery3d.common.Utils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class LockPack {

	public static final String LOCKSCREEN = "lockscreen";

	private Typeface mTimeTypeface;
	private Typeface mDateTypeface;

	public Typeface getTimeTypeface() {
		return mTimeTypeface;
	}

	public Typeface getDateTypeface() {
		return mDateTypeface;
	}

	/**
	 * Only loadLockPack adds to this map, and only right after loadAndGetLockPack clears it, so it
	 * never holds more than one entry.
	 */
	private static  Map<String, LockPack> iconPacks = new HashMap<String, LockPack>();
	/**
	 * Each map sends a tag to a resource name or a color, and all three stay empty unless load
	 * finishes.
	 */
	private final Map<String, String> mIconsMap = new HashMap<>();
	private final Map<String, String> mDrawableMaps = new HashMap<>();
	private final Map<String, Integer> mColorsMap = new HashMap<>();
	private String packageName;
	/**
	 * Holds the theme package's Resources, or the calling context's own Resources when the package
	 * is not installed.
	 */
	private Resources mResources;

	private LockPack(Context mContext, String packagename) {
		mIconsMap.clear();
		packageName = packagename;
		try {
			mResources = getResources(mContext,packagename);
		} catch (PackageManager.NameNotFoundException e) {
			// When the package is missing, no XML is read, so every lookup returns null or the
			// caller's default.
			mResources = mContext.getResources();
			return;
		}
		
		try {
			mDrawableMaps.clear();
			mIconsMap.clear();
			mColorsMap.clear();
			// Exceptions that escape load, such as a parser error, are swallowed here; the maps
			// stay empty because load copies into them only at its end.
			LockPack.load(mContext, this, packagename);
		} catch (Exception e) {
		}

	}

	private static LockPack getLockPack(String packageName) {
		LockPack pack = iconPacks.get(packageName);
		return pack;
	}
	
	public static LockPack loadAndGetLockPack(Context context, String packageName) {
		LockPack pack = null;
		if("".equals(packageName))
		{
			return null;
		}
		else if (!iconPacks.containsKey(packageName)) {
			// Switching to another package drops the previous pack, so alternating between two
			// names reloads the XML every time.
			iconPacks.clear();
			loadLockPack(context, packageName);
		}
		pack = getLockPack(packageName);
		return pack;
	}

	private static void loadLockPack(Context context, String packageName) {
		if("".equals(packageName)) {
			iconPacks.put("", null);
		} else {
			LockPack pack = new LockPack(context, packageName);
			iconPacks.put(packageName, pack);
		}
		
	}

	
	private Resources getResources(Context mContext, String packagename) throws PackageManager.NameNotFoundException {
		return mContext.getPackageManager().getResourcesForApplication(packagename);
	}

	/**
	 * Returns null for an unknown tag, for a name with no drawable in the pack, or for any decode
	 * failure.
	 */
	public Bitmap loadBitmap(String tag) {
		try {
			if (mIconsMap.containsKey(tag))
				return getBitmap(mIconsMap.get(tag));
		} catch (Exception e) {
		}
		return null;
	}

	public void setImageDrawable(ImageView im, String tag, int resId) {
		Drawable bitmap = loadDrawable(tag);
		if (bitmap != null)
			im.setImageDrawable(bitmap);
		else
			im.setImageResource(resId);
	}

	public int getColor(String tag, int defaultC) {
		if (mColorsMap.containsKey(tag))
			try {
				defaultC = mColorsMap.get(tag);
			} catch (Exception e) {
			}
		return defaultC;

	}

	/**
	 * getIdentifier returns 0 when the name is not a drawable of packageName; the finally block
	 * closes the raw stream whether decoding succeeds or fails.
	 */
	private Bitmap getBitmap(String name) {

		InputStream is = null;
		try {
			int resourceId = mResources.getIdentifier(name, DRAWABLE, packageName);
			if (resourceId != 0) {
				is = mResources.openRawResource(resourceId);
				return BitmapFactory.decodeStream(is);
			}

		} catch (Exception e) {

		} finally {
			Utils.closeSilently(is);
		}
		return null;
	}

	private Drawable getDrawable(String name) {

		try {
			int resourceId = mResources.getIdentifier(name, DRAWABLE, packageName);
			if (resourceId != 0) {
				return mResources.getDrawable(resourceId);
			}
		} catch (Exception e) {

		}
		return null;
	}

	public Drawable loadDrawable(String tag) {

		if (mDrawableMaps.containsKey(tag))
			return getDrawable(mDrawableMaps.get(tag));
		return null;

	}

	/**
	 * Parses into local maps and copies them into the pack only after the loop, so a parser
	 * failure leaves the pack empty rather than half filled; a null parser skips the loop.
	 */
	public static void load(Context context, LockPack pack, String packageName) throws Exception {
		Map<String, String> icons = new HashMap<>();
		Map<String, Integer> colors = new HashMap<>();
		Map<String, String> drawables = new HashMap<>();
		String time = null;
		String date = null;
		XmlPullParser parser = ThemeProvider.getXml(context, packageName, LOCKSCREEN);

		while (parser != null && (parser.next()) != XmlPullParser.END_DOCUMENT) {
			int eventType = parser.getEventType();
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				// Each element has its own catch, so a missing attribute or a bad color drops only
				// that element; a repeated name keeps the last value.
				try {
					switch (name) {
					case "date":
						date = parser.getAttributeValue(null, "font");
						break;
					case "time":
						time = parser.getAttributeValue(null, "font");
						break;
					case "color":
						String tag = parser.getAttributeValue(null, "name");
						String value = parser.getAttributeValue(null, "value");
						// Color.parseColor turns "#FF0000" into 0xFFFF0000; values without a
						// leading # are ignored.
						if (value.startsWith("#"))
							colors.put(tag, Color.parseColor(value));

						break;
					case "drawable":
						String comp = parser.getAttributeValue(null, "name");
						String drawable = parser.getAttributeValue(null, "value");
						drawables.put(comp, drawable);

						break;
					case "bitmap":
						String nasme = parser.getAttributeValue(null, "name");
						String va = parser.getAttributeValue(null, "value");
						icons.put(nasme, va);

						break;
					}
				} catch (Exception e) {

				}

			}
		}

		if(time!=null) {
		    try {
            pack.mTimeTypeface = Typeface.createFromAsset(
                    pack.mResources.getAssets(), time);
            } catch (Exception ex) {
            }
		}
		
		if(date!=null) {
            // When both elements name the same font, the time Typeface object is reused instead of
            // being created twice.
            if(time!=null && date.equals(time)) {
                pack.mDateTypeface = pack.mTimeTypeface;
            } else {
                try {
                pack.mDateTypeface = Typeface.createFromAsset(
                        pack.mResources.getAssets(), date);
                } catch (Exception ex) {
                }
            }
        }

		pack.mDrawableMaps.putAll(drawables);
		pack.mColorsMap.putAll(colors);
		pack.mIconsMap.putAll(icons);

	}

	private static final String DRAWABLE = "drawable";
}
