/*
 * Pairs a field name with a properties map whose keys are annotation classes. getAnnotation reads
 * that map, and equality and hashing use both the name and the map, so two descriptors match only
 * when both agree.
 */
package app.descriptor;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor
{
    public final String name;
    public final Map properties;

    /**
     * The map is empty, so getAnnotation on the result returns null for every class.
     */
    public static FieldDescriptor of(String name)
    {
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    public FieldDescriptor(String name, Map properties)
    {
        this.name = name;
        this.properties = properties;
    }

    /**
     * Looks up the value stored under the class key and returns null when it is absent. It throws
     * ClassCastException if the stored value is not an Annotation.
     */
    public final Annotation getAnnotation(Class annotationClass)
    {
        return (Annotation) this.properties.get(annotationClass);
    }

    @Override
    public final boolean equals(Object object)
    {
        if (this == object) {
            return true;
        }
        if (!(object instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor fieldDescriptor = (FieldDescriptor) object;
        return this.name.equals(fieldDescriptor.name) && this.properties.equals(fieldDescriptor.properties);
    }

    @Override
    public final int hashCode()
    {
        // Both fields feed in, which keeps this consistent with equals. A null name throws
        // NullPointerException here and in equals.
        return this.name.hashCode() * 31 + this.properties.hashCode();
    }

    @Override
    public final String toString()
    {
        // Only the map's values are printed, not its class keys.
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }
}
