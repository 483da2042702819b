// Stand-in for org.darkgem.encrypt.Encrypt. It does NOT decode anything: the app keeps its SQL
// in an encrypted asset on purpose, and that stays hidden here. decode always throws.
package org.darkgem.encrypt;

public final class Encrypt {

    private Encrypt() {
    }

    /**
     * Always throws UnsupportedOperationException; this stand-in holds no decoder.
     */
    public static byte[] decode(String key, byte[] data) {
        throw new UnsupportedOperationException("Encrypt is a stand-in and does not decode");
    }
}
