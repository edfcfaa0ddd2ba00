// Stand-in for ML Kit's GmsDocumentScanningResult: the PDF and the page images.
package scanoptions;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike ML Kit's result, this has no fromActivityResultIntent or getPdf and getPages, only public
 * fields.
 */
public final class ScanResult implements Parcelable {
    public final ScanPage page;
    public final List pages;

    public ScanResult(ScanPage page, List pages) {
        this.page = page;
        this.pages = pages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(page, flags);
        out.writeTypedList(pages);
    }

    public static final Creator<ScanResult> CREATOR = new Creator<ScanResult>() {
        @Override
        public ScanResult createFromParcel(Parcel in) {
            ScanPage page = in.readParcelable(ScanPage.class.getClassLoader());
            return new ScanResult(page, in.createTypedArrayList(ScanPage.CREATOR));
        }

        @Override
        public ScanResult[] newArray(int size) {
            return new ScanResult[size];
        }
    };
}
