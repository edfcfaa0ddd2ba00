package assets;

import com.bradavio.alldoctopdf.MainActivity;

import java.io.File;

import util.Holder;

/**
 * What a route serves: kind 0 a folder (source is the File), any other kind the app assets
 * (source is a Holder of the activity).
 */
public final class AssetPathHandler {
    public final int kind;
    public final Object source;

    public AssetPathHandler(MainActivity activity) {
        kind = 1;
        source = new Holder(activity);
    }

    public AssetPathHandler(MainActivity activity, File dir) {
        kind = 0;
        source = dir;
    }
}
