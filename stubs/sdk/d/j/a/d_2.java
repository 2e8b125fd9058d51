// Stand-in for the unidentified library class d.j.a.d_2 (see README): only the release call its
// one caller, RefreshListActivity, makes on a field it never assigns.
package d.j.a;

public interface d_2 {
    void a();
}
