// Stand-in for ML Kit's library version lookup: the identifier logged with each event.
package app.identity;

import app.mlkit.CommonUtils;
import app.mlkit.MlKitContext;

public final class IdentifierResolver {
    public static final IdentifierResolver INSTANCE = new IdentifierResolver();

    /** The logger's name with the app's version code, e.g. "vision-common:3". */
    public String resolve(Object name) {
        return name + ":" + CommonUtils.getAppVersionCode(MlKitContext.getInstance().getContext());
    }
}
