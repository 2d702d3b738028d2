/*
 * Runs on a worker thread and passes each apply code, in order, to the shared RenreRoCache
 * instance for network handling; the first failure is logged and skips the remaining codes.
 */
package com.renrero.lib;

class RenreRoPrefsDataLoader implements Runnable {
    private String[] arrayApplyCode;

    public RenreRoPrefsDataLoader(String[] array) {
        this.arrayApplyCode = array;
    }

    @Override
    public void run() {
        try {
            for (int n = 0; n < arrayApplyCode.length; n++) {
                RenreRoCache
                        .getInstance()
                        .disPoseSignalWithNetWork(
                                arrayApplyCode[n]);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
