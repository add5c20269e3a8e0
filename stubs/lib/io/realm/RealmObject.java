// Stand-in for Realm (io.realm), whose Android native library and bytecode transformer can't run
// here: the base class of the app's stored records.
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
}
