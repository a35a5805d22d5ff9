package com.obsaVia;

import android.content.Context;

/**
 * Abstract class that Apps use to get an implementation of the NFC class for their platform.
 */
public abstract class NFCWrapper {
    /**
     * Gets an instance of the platform specific class for communicating with NFC.
     *
     * @return instance of the class
     */
    public static NFCWrapper getInstance() {
        if(instance == null) {
            final String className = "com.obsaVia.NFCU233";
            try {
                @SuppressWarnings("unchecked")
                final Class<? extends NFCWrapper> wrappedClass = (Class<? extends NFCWrapper>) Class.forName(className).asSubclass(NFCWrapper.class);
                // The loaded class needs an accessible no-argument constructor.
                instance = wrappedClass.newInstance();
            } catch(final Exception ex) {
                // Every load or construction failure becomes unchecked, so callers never receive
                // null.
                throw new IllegalStateException(ex);
            }
        }
        return instance;
    }
    private static NFCWrapper instance;

    public abstract void getDefaultAdapter(Context context);
    public abstract boolean checkingNFCEnabled(Context context);
    public abstract void disableForegroundNdefPush(Context context);
    public abstract void enableForegroundDispatch(Context context);
    public abstract void disableForegroundDispatch(Context context);
}
