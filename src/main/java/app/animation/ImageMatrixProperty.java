/*
 * Makes an ImageView's image matrix animatable as a Property, using one Matrix instance owned by
 * the property.
 */
package app.animation;

import android.graphics.Matrix;
import android.util.Property;
import android.widget.ImageView;

final public class ImageMatrixProperty extends Property {
    public final Matrix matrix = new Matrix();

    @Override
    public Object get(Object object) {
        // get copies the view's matrix into the shared field and returns that object, so each call
        // overwrites the last result. A caller that keeps it must copy it.
        Matrix result = matrix;
        result.set(((ImageView)object).getImageMatrix());
        return result;
    }

    @Override
    public void set(Object object, Object value) {
        ((ImageView)object).setImageMatrix((Matrix) value);
    }

    public ImageMatrixProperty() {
        super(Matrix.class, "imageMatrixProperty");
    }
}
