/*
 * Holds two byte arrays as a pair of fixed references; the arrays themselves are stored as given,
 * not copied.
 */
package app.qrcode;

public final class BytePair {
    public final byte[] first;
    public final byte[] second;

    public BytePair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }

    public byte[] getFirst() {
        return this.first;
    }

    public byte[] getSecond() {
        return this.second;
    }
}
