/*
 * Scores a QR symbol matrix for mask selection and tests whether a mask pattern flips a given
 * cell. Each penalty method walks the ByteMatrix, treating 1 as dark, and a lower score means a
 * better mask. penaltyScore sums only the row and column run scores; the block, finder-like and
 * balance scores are computed separately.
 */
package app.qrcode;

public final class QrMaskUtil {

    public static int penaltyScore(ByteMatrix byteMatrix) {
        return penaltyRuns(byteMatrix, true) + penaltyRuns(byteMatrix, false);
    }

    /**
     * With horizontal true, rows are scanned; false swaps width and height so columns are scanned.
     * Each run of five or more equal cells costs 3 plus the excess, so a run of 7 adds 5.
     */
    public static int penaltyRuns(ByteMatrix byteMatrix, boolean horizontal) {
        int previous = -1;
        int height = horizontal ? byteMatrix.getHeight() : byteMatrix.getWidth();
        int width = horizontal ? byteMatrix.getWidth() : byteMatrix.getHeight();
        byte[][] matrix = byteMatrix.getMatrix();
        int penalty = 0;
        for (int i = 0; i < height; i++) {
            int run = 0;
            for (int j = 0; j < width; j++) {
                byte value = horizontal ? matrix[i][j] : matrix[j][i];
                if (value == previous) {
                    run++;
                } else {
                    // A run ends when the value changes, and it is scored before the new value
                    // starts a run of 1.
                    if (run >= 5) {
                        penalty += (run - 5) + 3;
                    }
                    previous = value;
                    run = 1;
                }
            }
            // The run still open at the end of the line is scored here, and previous resets so
            // runs never join across lines.
            if (run >= 5) {
                penalty += (run - 5) + 3;
            }
            previous = -1;
        }
        return penalty;
    }

    /**
     * Counts every 2x2 square of equal cells at 3 points each, overlapping squares included; a 3x2
     * area of one value holds two squares and scores 6.
     */
    public static int penaltyBlocks(ByteMatrix byteMatrix) {
        byte[][] matrix = byteMatrix.getMatrix();
        int width = byteMatrix.getWidth();
        int height = byteMatrix.getHeight();
        int count = 0;
        for (int y = 0; y < height - 1; y++) {
            byte[] row = matrix[y];
            int x = 0;
            while (x < width - 1) {
                byte value = row[x];
                int next = x + 1;
                if (value == row[next]) {
                    int below = y + 1;
                    if (value == matrix[below][x] && value == matrix[below][next]) {
                        count++;
                    }
                }
                x = next;
            }
        }
        return count * 3;
    }

    /**
     * Looks for the 7-cell sequence dark, light, dark, dark, dark, light, dark, both across and
     * down. A match counts only when four light cells sit before or after it, and each match costs
     * 40.
     */
    public static int penaltyFinderPatterns(ByteMatrix byteMatrix) {
        int count = 0;
        byte[][] matrix = byteMatrix.getMatrix();
        int width = byteMatrix.getWidth();
        int height = byteMatrix.getHeight();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte[] row = matrix[y];
                int right = x + 6;
                // isRowWhite clips its span to the row, so a pattern at the edge passes when the
                // clipped span is empty.
                if (right < width && row[x] == 1 && row[x + 1] == 0 && row[x + 2] == 1 && row[x + 3] == 1 && row[x + 4] == 1 && row[x + 5] == 0 && row[right] == 1 && (isRowWhite(row, x - 4, x) || isRowWhite(row, x + 7, x + 11))) {
                    count++;
                }
                int bottom = y + 6;
                if (bottom < height && matrix[y][x] == 1 && matrix[y + 1][x] == 0 && matrix[y + 2][x] == 1 && matrix[y + 3][x] == 1 && matrix[y + 4][x] == 1 && matrix[y + 5][x] == 0 && matrix[bottom][x] == 1 && (isColumnWhite(matrix, x, y - 4, y) || isColumnWhite(matrix, x, y + 7, y + 11))) {
                    count++;
                }
            }
        }
        return count * 40;
    }

    /**
     * Scores how far the dark share is from half. With t cells and d dark, it computes |2d - t| *
     * 10 / t in integer steps, then multiplies by 10. For 441 cells with 260 dark, |520 - 441| *
     * 10 / 441 = 1, giving 10.
     */
    public static int penaltyBalance(ByteMatrix byteMatrix) {
        int darkCells = 0;
        byte[][] matrix = byteMatrix.getMatrix();
        int width = byteMatrix.getWidth();
        int height = byteMatrix.getHeight();
        for (int y = 0; y < height; y++) {
            byte[] row = matrix[y];
            for (int x = 0; x < width; x++) {
                if (row[x] == 1) {
                    darkCells++;
                }
            }
        }
        int doubledDark = darkCells << 1;
        int total = byteMatrix.getHeight() * byteMatrix.getWidth();
        int variance = (Math.abs(doubledDark - total) * 10) / total;
        return variance * 10;
    }

    /**
     * Returns true where mask patterns 0 to 7 invert the cell at column x, row y; any other
     * pattern number throws IllegalArgumentException.
     */
    public static boolean isMaskPattern(int maskPattern, int x, int y) {
        boolean result;
        switch (maskPattern) {
            case 0:
                result = ((x + y) & 1) == 0;
                break;
            case 1:
                result = (y & 1) == 0;
                break;
            case 2:
                result = x % 3 == 0;
                break;
            case 3:
                result = (x + y) % 3 == 0;
                break;
            case 4:
                result = (((y / 2) + (x / 3)) & 1) == 0;
                break;
            case 5:
                int product = x * y;
                result = (product & 1) + (product % 3) == 0;
                break;
            case 6:
                int product6 = x * y;
                result = (((product6 & 1) + (product6 % 3)) & 1) == 0;
                break;
            case 7:
                result = ((((x * y) % 3) + ((x + y) & 1)) & 1) == 0;
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
        return result;
    }

    /**
     * True when no cell in [from, to) equals 1; the bounds are clamped to the row, so a span that
     * is out of range or empty returns true.
     */
    public static boolean isRowWhite(byte[] row, int from, int to) {
        for (int max = Math.max(from, 0); max < Math.min(to, row.length); max++) {
            if (row[max] == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same check as isRowWhite, but walking down one column, with the span clamped to the matrix
     * height.
     */
    public static boolean isColumnWhite(byte[][] matrix, int column, int from, int to) {
        for (int max = Math.max(from, 0); max < Math.min(to, matrix.length); max++) {
            if (matrix[max][column] == 1) {
                return false;
            }
        }
        return true;
    }
}
