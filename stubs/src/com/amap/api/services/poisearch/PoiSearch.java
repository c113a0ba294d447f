// Stand-in for the AMap search SDK (com.amap.api.services.poisearch.PoiSearch).
// Searches the small POI file amap_poi.json shipped with the stand-ins (stubs/resources) by keyword,
// category and distance from the bound's centre, off the main thread, and calls onPoiSearched on it.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;

public class PoiSearch {
    /** 检索成功的返回码。 */
    public static final int CODE_SUCCESS = 1000;
    private static final int CODE_DATA_ERROR = 1900;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String category;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String category) {
            this.query = query == null ? "" : query;
            this.category = category == null ? "" : category;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = Math.max(1, pageSize);
        }

        public void setPageNum(int pageNum) {
            this.pageNum = Math.max(1, pageNum);
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }

    /** amap_poi.json 里的一项。 */
    private static class Entry {
        String id, name, type, address;
        double lat, lon;
    }

    private static class PoiFile {
        Entry[] pois;
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    /**
     * The context is ignored here, unlike the SDK class.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /**
     * The SDK sends the search to the AMap online service. This stub instead runs search() on a
     * daemon thread over the bundled JSON file, then posts the result to the main looper.
     * onPoiItemSearched is never called.
     */
    public void searchPOIAsyn() {
        final Handler main = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(() -> {
            ArrayList<PoiItem> found;
            int code = CODE_SUCCESS;
            try {
                found = search();
            } catch (Exception e) {
                found = new ArrayList<>();
                code = CODE_DATA_ERROR;
            }
            final PoiResult result = new PoiResult(found);
            final int rCode = code;
            main.post(() -> {
                if (listener != null) listener.onPoiSearched(result, rCode);
            });
        }, "poi-search");
        worker.setDaemon(true);
        worker.start();
    }

    private ArrayList<PoiItem> search() throws Exception {
        Entry[] all;
        try (InputStream in = PoiSearch.class.getResourceAsStream("/amap_poi.json")) {
            all = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), PoiFile.class).pois;
        }
        ArrayList<PoiItem> hits = new ArrayList<>();
        for (Entry e : all) {
            // Matching is a plain substring test on name and type, unlike the service's keyword
            // search.
            if (!query.query.isEmpty() && !e.name.contains(query.query)) continue;
            if (!query.category.isEmpty() && !e.type.contains(query.category)) continue;
            PoiItem item = new PoiItem(e.id, new LatLonPoint(e.lat, e.lon), e.name, e.address);
            if (bound != null) {
                double d = distance(bound.center, item.getLatLonPoint());
                if (d > bound.radiusInMeters) continue;
                item.setDistance((int) Math.round(d));
            }
            hits.add(item);
        }
        if (bound != null && bound.distanceSort) hits.sort(Comparator.comparingInt(PoiItem::getDistance));
        int from = (query.pageNum - 1) * query.pageSize;
        int to = Math.min(hits.size(), from + query.pageSize);
        return from >= hits.size() ? new ArrayList<>() : new ArrayList<>(hits.subList(from, to));
    }

    /** 两点间的大圆距离（米）。 */
    private static double distance(LatLonPoint a, LatLonPoint b) {
        double r = 6371000;
        double p1 = Math.toRadians(a.getLatitude()), p2 = Math.toRadians(b.getLatitude());
        double dp = p2 - p1, dl = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
