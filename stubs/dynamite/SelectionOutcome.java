// Stand-in for Play services' dynamite module selection result (compile-only: nothing in the app starts it)
package dynamite;

public class SelectionOutcome {
    public int localVersion;
    public int remoteVersion;
    public int choice;
}
