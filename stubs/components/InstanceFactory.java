// Stand-in for Firebase components' ComponentFactory: makes one component.
package components;

public interface InstanceFactory {
    Object create(ServiceContainer container);
}
