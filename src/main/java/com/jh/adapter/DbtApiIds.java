package com.jh.adapter;

/**
 * The api ids of the DBT API platforms.
 */
public class DbtApiIds {
    /**
     * Rows of {platId, api id}.
     */
    private static final int[][] IDS = {
            {521, 1},
    };

    /**
     * The id pair of platId; index 1 is its api id, 0 for a platId not in the table.
     */
    public static int[] getDbtApiIds(int platId) {
        // The returned row is the table's own array, so callers must not write into it. E.g. 521
        // gives {521, 1}, 7 gives {7, 0}.
        for (int[] ids : IDS) {
            if (ids[0] == platId) {
                return ids;
            }
        }
        return new int[]{platId, 0};
    }
}
