/*
 * Orders badges by row, then by column, for the sort in ParseResultRunnable.
 */
package activity.user;

import java.util.Comparator;

import lib.api.model.Badge;

class RowColumnComparator implements Comparator {
    final ParseResultRunnable owner;

    RowColumnComparator(ParseResultRunnable owner) {
        this.owner = owner;
    }

    public int compareCells(Badge a, Badge b) {
        // The default of 1 covers a higher row, and a higher column in the same row. For example,
        // (1,2) vs (1,3) gives -1 and (1,3) vs (1,3) gives 0.
        int result = 1;
        if (a.getRow() <= b.getRow()) {
            if (a.getRow() < b.getRow()) {
                result = -1;
            } else {
                if (a.getColumn() < b.getColumn()) {
                    result = -1;
                } else if (a.getColumn() <= b.getColumn()) {
                    result = 0;
                }
            }
        }

        return result;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // This raw Comparator casts both arguments, so anything that is not a Badge throws
        // ClassCastException.
        return compareCells((Badge) lhs, (Badge) rhs);
    }
}
