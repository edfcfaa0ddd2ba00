package app.mlkit;

import ml.ModelSpec;

/**
 * Wraps one ModelSpec, and the reference is fixed at construction.
 */
public final class ModelHolder {

    public final ModelSpec model;

    public ModelHolder(final ModelSpec value) {
        this.model = value;
    }
}
