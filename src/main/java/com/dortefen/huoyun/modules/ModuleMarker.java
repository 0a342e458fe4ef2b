package com.dortefen.huoyun.modules;

/**
 * 标记
 */
public interface ModuleMarker {
}
