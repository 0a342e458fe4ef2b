/*
 * Holds the converted places and a total from a POI search. PoiSearchTask sets total to 0 on a
 * converted result and to -1 on failure, and leaves results null on failure.
 */
package com.eldabex.lib.poi;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchResult {
    private ArrayList<SyPoiItem> results;
    private List<String> suggestions;
    private int total;

    public ArrayList<SyPoiItem> getResults() {
        return results;
    }

    public void setResults(ArrayList<SyPoiItem> results) {
        this.results = results;
    }

    public void setSuggestions(List<String> suggestions) {
        this.suggestions = suggestions;
    }


    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
