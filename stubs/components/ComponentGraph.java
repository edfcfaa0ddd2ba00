// Stand-in for Firebase components' ComponentRuntime: makes each registered component once, on demand.
package components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public final class ComponentGraph implements ServiceContainer {
    /** Set once eager initialization has been claimed. */
    public final AtomicReference<Boolean> eagerState = new AtomicReference<>();
    /** Each type's ComponentSpec. */
    public final HashMap componentMap = new HashMap();
    private final HashMap instances = new HashMap();

    public ComponentGraph(List registrars, List specs) {
        ArrayList all = new ArrayList(registrars);
        all.addAll(specs);
        for (Object item : all) {
            ComponentSpec spec = (ComponentSpec) item;
            componentMap.put(spec.type, spec);
        }
    }

    /** When eager, makes every component of the map now instead of on first use. */
    public void initializeEager(Map map, boolean eager) {
        if (!eager) return;
        for (Object type : map.keySet()) {
            get((Class) type);
        }
    }

    /** The component registered for the type, made on first use; null when none is. */
    @Override
    public synchronized Object get(Class type) {
        if (!instances.containsKey(type)) {
            ComponentSpec spec = (ComponentSpec) componentMap.get(type);
            if (spec == null) return null;
            instances.put(type, spec.factory.create(this));
        }
        return instances.get(type);
    }
}
