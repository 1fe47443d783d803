/*
 * Holds the symbols of one DSP in an ArrayList and sets each added element's sort option to the
 * list's own, so Collections.sort orders them consistently. add appends without sorting, so
 * callers call sort after a batch, while setSortBy re-sorts at once. The list is also its own
 * Iterator: iterator() resets a single shared cursor and returns this, so two loops over the same
 * list at once move the same position.
 */
package com.ti.ccstudio.debug.cacheview.symbols;

import com.ti.ccstudio.debug.cacheview.enums.EnumSymbolSortOptions;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class CtrvListOfSymbols  implements Iterable<CtrvSymbolInfo>, Iterator<CtrvSymbolInfo> {
    public CtrvListOfSymbols() {
        this.list = new ArrayList<CtrvSymbolInfo>();
    }

    private ArrayList<CtrvSymbolInfo> list = null;

    /**
     * A negative or too-large index throws an exception without a message.
     */
    public CtrvSymbolInfo get(int itemIndex) throws IndexOutOfBoundsException {
        if( itemIndex < this.list.size() && itemIndex >= 0 ) {
            return this.list.get(itemIndex);
        }
        else {
            throw new IndexOutOfBoundsException();
        }
    }

    public int size() {
        return this.list.size();
    }

    public EnumSymbolSortOptions sortBy() { return this.sortBy; }
    public void setSortBy(EnumSymbolSortOptions value) {
        this.sortBy = value;
        // The existing elements take the new option and are re-sorted immediately.
        for( CtrvSymbolInfo symbol : this.list ) {
            symbol.setSortBy(value);
        }
        Collections.sort(this.list);  // Re-sort
    }
    private EnumSymbolSortOptions sortBy = EnumSymbolSortOptions.SORT_BY_ADDRESS;

    public void add(CtrvSymbolInfo symbol) {
        // Aligns the new symbol with the list's sort option, so that comparisons during the next
        // sort agree.
        if( symbol.sortBy() != this.sortBy() ) {
            symbol.setSortBy(this.sortBy());
        }
        this.list.add(symbol);
    }

    // get list of symbols for range of addresses
    public int getSymbolsForAdrsRange(BigInteger startAdrs, BigInteger endAdrs, boolean useOnlyStartAdrsForSymbol,
                                      ArrayList<CtrvSymbolInfo> listOfSymbolsAtAdrs ) {
        int result = 0;
        // The caller's list is emptied first, and the return value is its new size.
        listOfSymbolsAtAdrs.clear();

        // With useOnlyStartAdrsForSymbol, a symbol counts only if its start lies in [startAdrs,
        // endAdrs]; otherwise any overlap with its inclusive range counts. For example, with the
        // range 0x100..0x1FF, a symbol at 0x0F0..0x10F is found only in overlap mode.
        for( CtrvSymbolInfo symbol : this.list ) {
            if( useOnlyStartAdrsForSymbol ) {
                if ( ( endAdrs.compareTo(symbol.getStartAdrs()) >= 0 ) &&
                     ( startAdrs.compareTo(symbol.getStartAdrs()) <= 0 ) ) {
                    listOfSymbolsAtAdrs.add(symbol);
                }
            }
            else {
                if ( ( endAdrs.compareTo(symbol.getStartAdrs()) >= 0 ) &&
                     ( startAdrs.compareTo(symbol.getEndAdrs()) <= 0 ) ) {
                     listOfSymbolsAtAdrs.add(symbol);
                }
            }
        }
        result = listOfSymbolsAtAdrs.size();
        return result;
    }

    public void clear() {
        this.list.clear();
    }

    public void sort() {
        Collections.sort(this.list);
    }

    // Iterator support
    private int currentIndex = -1;

    public void reset() {
        // -1 means the cursor is before the first element, so the next call to next or moveNext
        // lands on index 0.
        this.currentIndex = -1;
    }

    public CtrvSymbolInfo getCurrent() {
        CtrvSymbolInfo result = null;
        if( this.list.size() > this.currentIndex ) {
            result = this.list.get(this.currentIndex);
        }

        return result;
    }

    /**
     * Advances only when another element exists, so at the end the cursor stays on the last
     * element.
     */
    public boolean moveNext() {
        boolean result = false;
        if( (this.currentIndex + 1) < this.list.size() ) {
            this.currentIndex++;
            result = true;
        }
        return result;
    }

    /**
     * This allows the class to be used in a foreach loop
     *
     * ie:  for (CtrvSymbolInfo symbol : listOfSymbols) {
     */
    @Override
    public Iterator<CtrvSymbolInfo> iterator() {
        reset();
        return this;
    }

    @Override
    public boolean hasNext() {
        boolean result = false;
        // With an empty list, size minus one is -1, so this returns false from the start.
        if( this.currentIndex < (this.list.size() - 1) ) {
            result = true;
        }
        return result;
    }

    @Override
    public CtrvSymbolInfo next() {
        CtrvSymbolInfo result = null;
        // Past the end this returns null instead of throwing NoSuchElementException.
        if( hasNext() == true ) {
            this.currentIndex++;
            result = getCurrent();
        }
        return result;
    }

    // This is included for compatibility
    // with the requirements for the Iterator interface
    @Override
    public void remove() {
        // Throws when no element is current, for example before the first call to next.
        if(    (this.currentIndex >= 0)
            && (this.currentIndex < this.list.size()) ) {
            this.list.remove(this.currentIndex);
            // Step back, so that next returns the element that followed the removed one.
            this.currentIndex--;
        }
        else {
            throw new IndexOutOfBoundsException();
        }
    }
}
