/*
 * Holds whether the SDK has started, as a public field that also has a getter and a setter.
 */
package com.renrero.lib;

public class RenreRoSdkState {

    public boolean isSdkStart = false;

    public boolean isSdkStart() {
        return isSdkStart;
    }

    public void setSdkStart(boolean isSdkStart) {
        this.isSdkStart = isSdkStart;
    }
}
