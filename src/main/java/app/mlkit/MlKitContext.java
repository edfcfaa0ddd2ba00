package app.mlkit;

import android.content.Context;

import checks.Guards;

import components.ComponentGraph;
import components.ComponentSpec;
import components.RegistrarDiscovery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

public final class MlKitContext {
  public static MlKitContext instance;
  public static final Object lock = new Object();
  public ComponentGraph componentRegistry;

  /**
   * Fails unless initialize has already run.
   */
  public static MlKitContext getInstance() {
    synchronized (lock) {
      Guards.ensureState("MlKitContext has not been initialized", instance != null);
      MlKitContext context = instance;
      Guards.ensureNotNull(context);
      return context;
    }
  }

  public final Context getContext() {
    return (Context) getComponent(Context.class);
  }

  /**
   * Can succeed only once, and a second call fails the state check. Both methods share the lock,
   * so getInstance waits until setup completes.
   */
  public static MlKitContext initialize(Context context) {
    synchronized (lock) {
      Guards.ensureState("MlKitContext is already initialized", instance == null);
      MlKitContext mlKitContext = new MlKitContext();
      instance = mlKitContext;
      // The application context is preferred because it lives as long as the process, unlike an
      // activity.
      Context application = context.getApplicationContext();
      if (application != null) {
        context = application;
      }
      RegistrarDiscovery builder = new RegistrarDiscovery();
      builder.context = context;
      ArrayList registrars = builder.discover();
      ArrayList registrarList = new ArrayList();
      ArrayList instanceSpecs = new ArrayList();
      registrarList.addAll(registrars);
      // The context and this MlKitContext are registered as ready instances so components can
      // request them.
      instanceSpecs.add(ComponentSpec.forInstance(context, Context.class));
      instanceSpecs.add(ComponentSpec.forInstance(mlKitContext, MlKitContext.class));
      mlKitContext.componentRegistry = new ComponentGraph(registrarList, instanceSpecs);
      ComponentGraph registry = mlKitContext.componentRegistry;
      AtomicReference<Boolean> atomicReference = registry.eagerState;
      Boolean bool = Boolean.TRUE;
      while (true) {
        // Only the caller that swaps null to TRUE runs eager initialization. Any other caller sees
        // a non-null value and stops.
        if (!atomicReference.compareAndSet(null, bool)) {
          Boolean bool2 = atomicReference.get();
          if (bool2 != null) {
            break;
          }
        } else {
            HashMap map;
            synchronized (registry) {
                // The component map is copied under the registry lock, so eager initialization
                // works on a snapshot.
                map = new HashMap(registry.componentMap);
            }
            registry.initializeEager(map, true);
            break;
        }
      }
      return instance;
    }
  }

  public final Object getComponent(Class cls) {
    // A context that is no longer the current instance refuses lookups.
    Guards.ensureState("MlKitContext has been deleted", instance == this);
    Guards.ensureNotNull(this.componentRegistry);
    return this.componentRegistry.get(cls);
  }
}
