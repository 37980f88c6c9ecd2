/*
 * Makes a view group's children alpha animatable as a Property. set stores the value as a tag on
 * the group and copies it to every direct child, and get reads that tag back.
 */
package app.animation;

import android.util.Property;
import android.view.ViewGroup;

import app.R;

final public class ChildrenAlphaProperty extends Property {
    public static final ChildrenAlphaProperty CHILDREN_ALPHA = new ChildrenAlphaProperty(Float.class, "childrenAlpha");


    @Override
    public Object get(Object r) {
        Float tag = (Float) ((ViewGroup) r).getTag(R.id.mtrl_internal_children_alpha_tag);
        Number alpha;
        if (tag != null) {
            alpha = tag;
        } else {
            // With no tag yet, meaning set has never run on this group, the children count as
            // fully opaque, so an animation that reads the start value begins at 1.
            alpha = Float.valueOf(1.0F);
        }

        return alpha;
    }

    public void set(Object r, Object alpha) {
        ViewGroup viewGroup = (ViewGroup) r;
        Float alphaObj = (Float) alpha;
        float alphaFloat = alphaObj;
        // The tag is written before the children are updated, so get returns the new value at
        // once. Children added after this call keep their own alpha until set runs again.
        viewGroup.setTag(R.id.mtrl_internal_children_alpha_tag, alphaObj);
        int count = viewGroup.getChildCount();

        for(int i = 0; i < count; ++i) {
            viewGroup.getChildAt(i).setAlpha(alphaFloat);
        }

    }

    public ChildrenAlphaProperty(Class valueType, String name) {
        super(valueType, name);
    }
}
