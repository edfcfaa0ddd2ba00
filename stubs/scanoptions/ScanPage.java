// Stand-in for ML Kit's GmsDocumentScanningResult.Pdf and .Page: the PDF (uri, pageCount) or one page image (imageUri).
package scanoptions;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One class stands in for ML Kit's separate Pdf and Page types, with public fields in place of
 * their getters.
 */
public final class ScanPage implements Parcelable {
    public final Uri uri;
    public final int pageCount;
    public final Uri imageUri;

    public ScanPage(Uri uri, int pageCount, Uri imageUri) {
        this.uri = uri;
        this.pageCount = pageCount;
        this.imageUri = imageUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(uri, flags);
        out.writeInt(pageCount);
        out.writeParcelable(imageUri, flags);
    }

    public static final Creator<ScanPage> CREATOR = new Creator<ScanPage>() {
        @Override
        public ScanPage createFromParcel(Parcel in) {
            return new ScanPage(in.readParcelable(Uri.class.getClassLoader()), in.readInt(),
                    in.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public ScanPage[] newArray(int size) {
            return new ScanPage[size];
        }
    };
}
