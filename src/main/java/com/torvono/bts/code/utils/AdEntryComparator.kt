/*
 * Orders AdEntry values by their weigth field, for use with a sort.
 */
package com.torvono.bts.code.utils

import com.torvono.bts.code.bean.AdEntry

/**
 * The order in which a request's entries are tried: descending by weigth, so the heaviest entry
 * loads first and the lighter ones are the fallbacks. Equal weights keep their config order.
 */
class AdEntryComparator : Comparator<AdEntry> {
    /**
     * The arguments are swapped to get descending order. For weigth 5 and 3, compareValues(3, 5)
     * is negative, so 5 sorts first.
     */
    override fun compare(o1: AdEntry, o2: AdEntry) = compareValues(o2.weigth, o1.weigth)
}
