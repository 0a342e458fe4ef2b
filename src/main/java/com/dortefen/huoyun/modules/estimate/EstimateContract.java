/*
 * Pairs the estimate screen's view and presenter. The presenter passes itself to the view through
 * the inherited ValueCallback method and gives it a WhiteBoard, then pushes each result to
 * showEstimate.
 */
package com.dortefen.huoyun.modules.estimate;

import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.event.WhiteBoard;
import com.dortefen.huoyun.modules.ModuleMarker;
import com.dortefen.huoyun.modules.ValueCallback;

import java.util.HashMap;

public interface EstimateContract {


    /**
     * view层需要实现的方法
     *
     * 1. 设置Presenter
     * 2. 显示估价信息
     * 3. 设置事件回调
     *
     */

    interface View2 extends ValueCallback<Presenter>{


        void showEstimate(CommonBean commonBean);

        void setEventCallback(WhiteBoard whiteBoard);
    }

    /**
     *
     *  EstimatePresenter 提供的Presenter接口
     *
     * 1. 请求估价信息  fetchEstimate
     * 2. 使 Rx 请求 dispose
     *
     */

    interface Presenter extends ModuleMarker{

        /**
         * The map is forwarded unchanged as the estimate request's parameters.
         */
        void fetchEstimate(HashMap<String,String> params);
        void dispose();

    }

}
