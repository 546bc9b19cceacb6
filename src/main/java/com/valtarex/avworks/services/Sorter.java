package com.valtarex.avworks.services;

import java.text.CollationKey;
import java.text.Collator;

/**
 * Sorting algorithms
 *
 */
public class Sorter {
    /**
     *            Sorts Strings of English or foreign (such as Japanese) text
     *            into lexiographical order, according to Rules in Collation.
     *            ascending: true sorts ascending, false descending.
     */
    public static String []sortStringArray( String[] sa, boolean ascending )
    {
        if ( sa==null || sa.length < 2 )
        {
            return sa;
        }

        Collator c = Collator.getInstance();
        c.setStrength(Collator.SECONDARY);
        c.setDecomposition(Collator.CANONICAL_DECOMPOSITION);
        CollationKey[] keys = new CollationKey[sa.length];
        for ( int i=0; i<sa.length; i++ )
        {
            keys[i] = c.getCollationKey(sa[i]);
        }
        quicksort( keys, 0, keys.length-1, ascending );
        for ( int i=0; i<keys.length; i++ )
        {
            sa[i] = keys[i].getSourceString();
        }
        return sa;
    }

    private static final int PIVOT_FACTOR = 2;

    /**
     * Quicksort algorithm
     * @param a Array of sortable objects.
     * @param lo0 Lowest array index to sort at.
     * @param hi0 Highest array index to sort at.
     */
    private static void quicksort(CollationKey[] a, int lo0, int hi0, boolean ascending)
    {
        if( hi0 <= lo0 )
            return;
        int lo = lo0;
        int hi = hi0;
        CollationKey pivot = a[(lo0+hi0)/PIVOT_FACTOR];

        while (lo <= hi)
        {
            while((lo < hi0) && (compare(a[lo], pivot, ascending) < 0))
                ++lo;
            while((hi > lo0) && (compare(a[hi], pivot, ascending) > 0 ))
                --hi;
            if( lo <= hi )
            {
                CollationKey tmp=a[lo]; a[lo]=a[hi]; a[hi]=tmp;
                ++lo; --hi;
            }
        }
        if (lo0 < hi)
            quicksort(a, lo0, hi, ascending);
        if (lo < hi0)
            quicksort(a, lo, hi0, ascending);
    }

    private static int compare(CollationKey a, CollationKey b, boolean ascending)
    {
        int retval = a.compareTo(b);
        if ( ascending == true )
            return retval;
        return -retval;
    }
}
