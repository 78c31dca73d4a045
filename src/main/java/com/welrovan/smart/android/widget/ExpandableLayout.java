/*
 * Builds a vertical list of collapsible sections, each wrapped in its own vertical LinearLayout
 * that holds a header view at index 0 and a body view at index 1. Both views are inflated from the
 * layouts given to setRenderer, and the Renderer callbacks fill them. Clicking a header finds the
 * section by its parent model, shows or hides the body, and reports the new state back through
 * updateState. setRenderer must be called before addSection, because a section added while no
 * renderer is set is stored but gets no views.
 */
package com.welrovan.smart.android.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ExpandableLayout extends LinearLayout{

    /**
     * parentPosition is the section's index in the sections list, which is also the index of its
     * wrapper among this layout's children.
     */
    public interface Renderer<P, C> {
        void renderParent(View view, P model, boolean isExpanded, int parentPosition);
        void renderChild(View view, C model, int parentPosition);
        void updateState(int parentPosition, boolean isExpanded, View v);
    }

    /**
     * Kept in insertion order; expand and collapse assume entry i matches child view i of this
     * layout.
     */
    private List<Section> sections;

    /**
     * Inflated once per section, so every section shares the same header and body layouts.
     */
    @LayoutRes private int parentLayout;
    @LayoutRes private int childLayout;

    private Renderer renderer;
    private LayoutInflater layoutInflater;

    public ExpandableLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ExpandableLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ExpandableLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Vertical orientation stacks section wrappers top to bottom; the attribute set is not read.
     */
    private void init(Context context, AttributeSet attributeSet){
        setOrientation(LinearLayout.VERTICAL);
        sections = new ArrayList<>();
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Affects only sections added afterwards, since views are built at add time.
     */
    public void setRenderer(@LayoutRes int layoutParent, @LayoutRes int layoutChild, @NonNull Renderer renderer) {
        parentLayout = layoutParent;
        childLayout = layoutChild;
        this.renderer = renderer;
    }

    /**
     * Views are built immediately, so the position passed to the renderer is the new last index,
     * e.g. the third section added gets 2.
     */
    public void addSection(@NonNull Section section) {
        sections.add(section);
        notifySectionAdded(section);
    }

    public List<Section> getSections(){
        return sections;
    }

    private void notifySectionAdded(final Section<?,?> section) {
        if (renderer != null) {
            final LinearLayout sectionLayout = new LinearLayout(getContext());
            sectionLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            sectionLayout.setOrientation(LinearLayout.VERTICAL);

            // A null root means the XML root's layout_* attributes are not applied to the inflated
            // header.
            View viewParent = layoutInflater.inflate(parentLayout, null);
            viewParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click handler reads the section's current flag, so repeated clicks
                    // alternate between expanding and collapsing.
                    if (!section.expanded)
                        expand(section.parent);
                    else
                        collapse(section.parent);
                    v.invalidate();
                }
            });
            renderer.renderParent(viewParent, section.parent, section.expanded, sections.size() -1);
            sectionLayout.addView(viewParent);

            // The whole children object goes to a single body view rather than one view per child.
            Object modelChild = section.children;
            View viewChild = layoutInflater.inflate(childLayout, null);
            renderer.renderChild(viewChild, modelChild, sections.size() - 1);
            // The body starts hidden unless the section was marked expanded before it was added.
            viewChild.setVisibility(section.expanded? View.VISIBLE : View.GONE);
            sectionLayout.addView(viewChild);

            this.addView(sectionLayout);
        }
    }

    /**
     * Linear search by equals on the parent model; the break means that when two sections share an
     * equal parent, only the first one changes.
     */
    private <P> void expand(@NonNull P parent) {
        for (int i=0; i<sections.size(); i++) {
            if (parent.equals(sections.get(i).parent)) {
                ViewGroup section = (ViewGroup) this.getChildAt(i);
                View viewChild = section.getChildAt(1);
                viewChild.setVisibility(View.VISIBLE);
                sections.get(i).expanded = true;
                renderer.updateState(i, true, section.getChildAt(0));
                break;
            }
        }
    }

    /**
     * Mirrors expand: clears the flag, hides the body at wrapper index 1 and passes the header at
     * index 0 to updateState.
     */
    private <P> void collapse(@NonNull P parent) {
        for (int i=0; i<sections.size(); i++) {
            if (parent.equals(sections.get(i).parent)) {
                ViewGroup section = (ViewGroup) this.getChildAt(i);
                sections.get(i).expanded = false;
                section.getChildAt(1).setVisibility(View.GONE);
                renderer.updateState(i, false, section.getChildAt(0));
                break;
            }
        }
    }

    /**
     * Public mutable holder; expanded is read once when views are built and then kept in step by
     * header clicks.
     */
    public static class Section<P, C> {
        public boolean expanded = false;
        public P parent;
        public C children;
    }

}
