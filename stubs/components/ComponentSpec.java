// Stand-in for Firebase components' Component: a type and the factory that makes it.
package components;

public final class ComponentSpec {
    public final Class type;
    public final InstanceFactory factory;

    public ComponentSpec(Class type, InstanceFactory factory) {
        this.type = type;
        this.factory = factory;
    }

    /** A component that is the given, ready object. */
    public static ComponentSpec forInstance(Object instance, Class type) {
        return new ComponentSpec(type, container -> instance);
    }
}
