// Stand-in for ML Kit's component discovery: the components of the ML Kit libraries in the app.
package components;

import android.content.Context;

import app.component.RecognizerComponent;

import java.util.ArrayList;

public final class RegistrarDiscovery {
    public Context context;

    /** The text recognizer is the only library here. */
    public ArrayList discover() {
        ArrayList registrars = new ArrayList();
        registrars.add(new ComponentSpec(RecognizerComponent.class, RecognizerComponent::new));
        return registrars;
    }
}
