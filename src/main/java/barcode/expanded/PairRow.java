/*
 * Holds one row of pairs with its row number and whether it was read reversed; equality and
 * hashing use the pairs and the reversed flag but not the row number, so rows with the same pairs
 * and direction match even at different numbers.
 */
package barcode.expanded;

import java.util.ArrayList;
import java.util.List;

public final class PairRow {

    private final List<Pair> pairs;
    private final int rowNumber;
    private final boolean wasReversed;

    public PairRow(List<Pair> pairs, int rowNumber, boolean wasReversed) {
        // Copies the list so later changes to the caller's list leave this row alone; getPairs,
        // though, hands out this copy itself.
        this.pairs = new ArrayList<>(pairs);
        this.rowNumber = rowNumber;
        this.wasReversed = wasReversed;
    }

    public List<Pair> getPairs() {
        return pairs;
    }

    public int getRowNumber() {
        return rowNumber;
    }

    public boolean isSamePairs(List<Pair> pairs) {
        return this.pairs.equals(pairs);
    }
    
    public boolean isReversed() {
    	return wasReversed;
    }

    @Override
    public boolean equals(Object o) {
       if( !( o instanceof PairRow ) ) {
           return false;
       } else {
           PairRow r = (PairRow) o;
           return this.pairs.equals(r.getPairs()) && this.wasReversed == r.wasReversed ;
       }
        
    }

    @Override
    public int hashCode() {
        return this.pairs.hashCode() ^ Boolean.valueOf(this.wasReversed).hashCode();
    }

    @Override
    public String toString() {
        return "{ " + pairs + " }";
    }

}
