// Stand-in for the Baidu map SDK's layout params of a view pinned to a map position.
package com.baidu.mapapi.map;

import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

public final class MapViewLayoutParams extends ViewGroup.LayoutParams {

    /**
     * Only mapMode exists here; the SDK's ELayoutMode also has absoluteMode, which places a view
     * at a screen point.
     */
    public enum ELayoutMode {
        mapMode
    }

    final ELayoutMode mode;
    final LatLng position;
    final int yOffset;

    MapViewLayoutParams(Builder b) {
        super(WRAP_CONTENT, WRAP_CONTENT);
        mode = b.mode;
        position = b.position;
        yOffset = b.yOffset;
    }

    public static final class Builder {
        private ELayoutMode mode = ELayoutMode.mapMode;
        private LatLng position;
        private int yOffset;

        public Builder layoutMode(ELayoutMode mode) {
            this.mode = mode;
            return this;
        }

        public Builder position(LatLng position) {
            this.position = position;
            return this;
        }

        public Builder yOffset(int yOffset) {
            this.yOffset = yOffset;
            return this;
        }

        public MapViewLayoutParams build() {
            return new MapViewLayoutParams(this);
        }
    }
}
