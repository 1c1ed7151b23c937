/*
 * Immutable value holding an OS release string, an OS code name and a rooted flag, exposed through
 * the accessors that StaticSessionData.OsData declares, with value-based equality, hashing and a
 * readable string form.
 */
package app.osdata;

import com.google.firebase.crashlytics.internal.model.StaticSessionData;

public final class OsData extends StaticSessionData.OsData {
    public final String osRelease;
    public final String osCodeName;
    public final boolean rooted;

    public OsData(String osRelease, String osCodeName, boolean rooted) {
        // Both strings are rejected when null, so equals, hashCode and toString can call methods
        // on them without null checks.
        if (osRelease == null) {
            throw new NullPointerException("Null osRelease");
        }
        this.osRelease = osRelease;
        if (osCodeName == null) {
            throw new NullPointerException("Null osCodeName");
        }
        this.osCodeName = osCodeName;
        this.rooted = rooted;
    }

    @Override
    public final boolean isRooted() {
        return this.rooted;
    }

    @Override
    public final String osCodeName() {
        return this.osCodeName;
    }

    @Override
    public final String osRelease() {
        return this.osRelease;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Matches any StaticSessionData.OsData, not only this class, by comparing through its
        // accessors.
        if (o instanceof StaticSessionData.OsData) {
            StaticSessionData.OsData that = (StaticSessionData.OsData) o;
            return this.osRelease.equals(that.osRelease()) && this.osCodeName.equals(that.osCodeName()) && this.rooted == that.isRooted();
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds each field in by XOR and then multiplication by 1000003; the flag adds 1231 or
        // 1237, the values Boolean.hashCode gives.
        return ((((this.osRelease.hashCode() ^ 1000003) * 1000003) ^ this.osCodeName.hashCode()) * 1000003) ^ (this.rooted ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "OsData{osRelease=" + this.osRelease + ", osCodeName=" + this.osCodeName + ", isRooted=" + this.rooted + "}";
    }
}
