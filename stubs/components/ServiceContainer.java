// Stand-in for Firebase components' ComponentContainer: what a component's factory asks for others.
package components;

public interface ServiceContainer {
    Object get(Class type);
}
