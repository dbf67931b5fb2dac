/*
 * A mutable grid of bytes stored row by row, where get and set take the column first and the row
 * second. toString prints each cell as " 0", " 1", or two spaces for any other value, with one
 * line per row.
 */
package app.qrcode;

import java.lang.reflect.Array;
import java.util.Arrays;

public final class ByteMatrix {
    public final byte[][] matrix;
    public final int width;

    public ByteMatrix(int width, int height) {
        // Rows are indexed by y, so the outer array has height entries, each holding width bytes.
        this.matrix = (byte[][]) Array.newInstance(Byte.TYPE, height, width);
        this.width = width;
        this.height = height;
    }

    public final int height;

    public void fill(byte value) {
        for (byte[] row : this.matrix) {
            Arrays.fill(row, value);
        }
    }

    public byte get(int x, int y) {
        return this.matrix[y][x];
    }

    public byte[][] getMatrix() {
        return this.matrix;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    /**
     * The int is narrowed by a cast, so values outside -128 to 127 wrap around.
     */
    public void set(int x, int y, int value) {
        this.matrix[y][x] = (byte) value;
    }

    public void setBit(int x, int y, boolean value) {
        this.matrix[y][x] = value ? (byte) 1 : (byte) 0;
    }

    @Override
    public String toString() {
        // The capacity covers two characters per cell; the newline added for each row can grow the
        // builder past it.
        StringBuilder sb = new StringBuilder((this.width * 2 * this.height) + 2);
        for (int y = 0; y < this.height; y++) {
            byte[] row = this.matrix[y];
            for (int x = 0; x < this.width; x++) {
                byte value = row[x];
                if (value == 0) {
                    sb.append(" 0");
                } else if (value != 1) {
                    sb.append("  ");
                } else {
                    sb.append(" 1");
                }
            }
            sb.append('\n');
        }
        return sb.toString();
    }
}
