/*
 * Drop target that hides an app. During a drag it shows its parent only for items that resolve to
 * a component, and on drop it adds that component's flattened name to the hidden-apps list.
 * dragItemComponentName is the shared filter for both onDragStart visibility and acceptDrop.
 * Hovering cross-fades the TransitionDrawable and switches to a hover tint; exit or the next drag
 * start resets both.
 */
package com.welrovan.smart.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.smart.android.search.provider.AppProvider;
import com.welrovan.smart.android.search.utils.DataHandler;
import com.welrovan.smart.android.settings.AppSettings;
import com.welrovan.smart.android.wizard.CustomToast;

import java.util.ArrayList;

public class HideDropTarget extends ButtonDropTarget {

    private TransitionDrawable mDrawable;
    /**
     * Captured after inflation so the hover tint can be undone.
     */
    private ColorStateList mOriginalTextColor;

    public HideDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HideDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mOriginalTextColor = getTextColors();
        mHoverColor = getResources().getColor(R.color.hide_target_hover_tint);

        mDrawable = (TransitionDrawable) getCurrentDrawable();
        if (mDrawable != null) {
            mDrawable.setCrossFadeEnabled(true);
        }

        // On landscape screens that are not large, the label is cleared and only the drawable
        // remains.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && !LauncherAppState.getInstance().isScreenLarge()) {
            setText("");
        }
    }

    /**
     * Returns the component to hide, or null when the item cannot be hidden: item types 5 and 7,
     * shortcuts without an intent component, shortcuts into this app's own package, and any type
     * other than the three handled.
     */
    private ComponentName dragItemComponentName(final Object dragInfo) {
        if (dragInfo instanceof ItemInfo) {
            ItemInfo info = (ItemInfo) dragInfo;

            if (info.itemType == 5
                    || info.itemType == 7) {
                return null;
            }

            if (dragInfo instanceof AppInfo) {
                return ((AppInfo) dragInfo).componentName;
            } else if (dragInfo instanceof ShortcutInfo) {
                ShortcutInfo appInfo = (ShortcutInfo) dragInfo;
                if (appInfo.intent == null || appInfo.intent.getComponent() == null) {
                    return null;
                }
                else {
                    if (appInfo.intent.getComponent().getPackageName().equals("com.welrovan.smart.android")) {
                        return null;
                    }
                }

                return ((ShortcutInfo) dragInfo).intent.getComponent();
            } else if (dragInfo instanceof PendingAddItemInfo) {
                return ((PendingAddItemInfo) dragInfo).componentName;
            }
        }
        return null;
    }

    /**
     * Always returns false, so the drop is reported as not accepted; the hide happens only as a
     * side effect.
     */
    @Override
    public boolean acceptDrop(DragObject dragObject) {
        ComponentName componentName = dragItemComponentName(dragObject.dragInfo);
        if (componentName != null) {
            ArrayList<String> apps = AppSettings.get().getHiddenAppsList();
            // Appended without checking for an existing entry.
            apps.add(componentName.flattenToString());
            AppSettings.get().setHiddenAppsList(apps);
            // The model and search provider reload only after the updated list is saved.
            mLauncher.getModel().forceReload();
            // The first-hide hint appears once; the flag is set before the toast is shown.
            if (!mLauncher.hasHiddenBefore()){
                mLauncher.setHasHiddenBefore();
                new CustomToast.Builder(mLauncher).setBottom().setMessage(R.string.hide_message_first).show();
            }

            AppProvider provider = DataHandler.get(mLauncher).getAppProvider();
            if (provider != null) {
                provider.reload();
            }
        }
        dragObject.deferDragViewCleanupPostAnimation = false;
        return false;
    }

    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {
        // Parent visibility and mActive both follow the same filter. The transition and text color
        // are reset to clear hover state left by an earlier drag.
        boolean visible = dragItemComponentName(info) != null;
        mActive = visible;
        mDrawable.resetTransition();
        setTextColor(mOriginalTextColor);
        ((ViewGroup) getParent()).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDragEnd() {
        super.onDragEnd();
        mActive = false;
    }

    @Override
    public void onDragEnter(DragObject d) {
        super.onDragEnter(d);
        mDrawable.startTransition(mTransitionDuration);
        setTextColor(mHoverColor);
    }

    @Override
    public void onDragExit(DragObject d) {
        super.onDragExit(d);
        // After a completed drop the hover look is kept; otherwise it reverts.
        if (!d.dragComplete) {
            mDrawable.resetTransition();
            setTextColor(mOriginalTextColor);
        }
    }
}
