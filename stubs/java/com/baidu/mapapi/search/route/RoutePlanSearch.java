// Stand-in for the Baidu route planning service (a remote server): a driving search answers, on
// the main thread, with one route from the start through each pass-by node to the end, one
// straight step per leg. A node without a location gives RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoutePlanSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (destroyed || option == null || option.from == null || option.to == null) {
            return false;
        }
        final DrivingRouteResult result = new DrivingRouteResult();
        List<PlanNode> nodes = new ArrayList<PlanNode>();
        nodes.add(option.from);
        nodes.addAll(option.passBy);
        nodes.add(option.to);
        for (PlanNode node : nodes) {
            if (node == null || node.location == null) {
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            }
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // The option's policy is never read, so every policy gives the same straight legs,
            // while the SDK's server plans by the chosen policy.
            DrivingRouteLine line = new DrivingRouteLine(new RouteNode(option.from.location), new RouteNode(option.to.location));
            for (int i = 1; i < nodes.size(); i++) {
                line.addStep(new DrivingRouteLine.DrivingStep(
                        Arrays.asList(nodes.get(i - 1).location, nodes.get(i).location)));
            }
            result.routeLines.add(line);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
