/*
 * Map screen that either picks and sends a location into the current chat (type 1) or shows a
 * given location (type 2). In type 1 it follows the device position, reverse-geocodes nearby POIs
 * into a selectable list, and searches again after the user drags the map. On send it snapshots
 * the map, writes and compresses the image, uploads it and sends a location message through the
 * shared ChatController, then closes. In type 2 it marks the lat/lng extras, hides the list and
 * centre pin, and turns the send button into a navigation button. poiItems and mapMoved are the
 * state shared by the search, gesture, list and send callbacks, and map lifecycle calls are
 * forwarded from the activity lifecycle.
 */
package com.ralsario.imsdk.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsario.imsdk.data.business.session.DJIMContacts;
import com.ralsario.imsdk.data.core.upload.ImageloadManager;
import com.ralsario.imsdk.data.core.upload.bean.ImageItem;
import com.ralsario.imsdk.ui.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.app.lib.location.SYLocation;
import com.eldabex.app.lib.location.SYLocationClientOption;
import com.eldabex.app.lib.location.SYLocationListener;
import com.eldabex.app.lib.location.SYLocationManager;
import com.eldabex.app.lib.map.SYMapView;
import com.eldabex.lib.map.bean.SYMapLatLng;
import com.eldabex.app.lib.poi.SYPoiItem;
import com.eldabex.app.lib.poi.SYPoiResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.dortefen.photolib.compression.OnCompressListener;
import org.dortefen.photolib.compression.PicCompressWorker;

import unnamed.CameraChangeListener;
import unnamed.CameraState;
import unnamed.ChatController;
import unnamed.ChatControllerHolder;
import unnamed.ChatLog;
import unnamed.DJIMMessage;
import unnamed.GeocodeSearch;
import unnamed.IMSessionManager;
import unnamed.ImListeners;
import unnamed.LocationContent;
import unnamed.LocationStyle;
import unnamed.MapGestureListener;
import unnamed.MapLoadedListener;
import unnamed.MarkerConfig;
import unnamed.MessageFactory;
import unnamed.NavigationHelper;
import unnamed.OnMapSnapshotListener;
import unnamed.OnPoiSearchListener;
import unnamed.PoiAdapter;
import unnamed.NearbyPoiItem;
import unnamed.PoiSearchOptions;

public class LocationMapActivity extends Activity implements View.OnClickListener {

    SYMapView mapView;

    SYLocationManager locationManager;

    ImageView centerImage;

    RecyclerView addressList;

    TextView backButton;

    TextView sendButton;

    private PoiAdapter poiAdapter;

    /**
     * The same list instance is given to each PoiAdapter; the selected flag on its items is what
     * sendCurrentLocation reads to choose the place to send.
     */
    private List<NearbyPoiItem> poiItems = new ArrayList<>();

    /**
     * Set by drag gestures and cleared when a list item is tapped; onCameraChangeFinish searches
     * again only while it is true, so the camera moves made from code don't trigger a search.
     */
    private boolean mapMoved = false;

    // 1: pick and send the current location, 2: show a given location
    private int type = 1;

    /**
     * Must run before initViews, because initViews and onCreate branch on the type read here; a
     * missing extra keeps type 1.
     */
    private void initLocationManager(){
        locationManager = new SYLocationManager(this);
        Intent intent = getIntent();
        if (null != intent){
            type = intent.getIntExtra("type",1);
        }
    }

    /**
     * Builds a reverse-geocode query for page 1 with up to 1000 results, sub-POIs included. Each
     * result is turned into a NearbyPoiItem, the first is preselected, and the list and adapter
     * are swapped in on the UI thread. A non-zero error code leaves the previous list in place.
     */
    private void searchPoi(double lat,double lng) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        PoiSearchOptions.RegeocodeQueryBuilder builder = new PoiSearchOptions.RegeocodeQueryBuilder();
        builder.setPageSize(1000);
        builder.setAllowSubPois(true);
        builder.setPageNum(1);
        builder.setLatitude(lat);
        builder.setLongitude(lng);
        geocodeSearch.searchPoiAsync(builder.build(), new OnPoiSearchListener() {
            @Override
            public void onPoiSearched(SYPoiResult poiResult) {
                if (poiResult.getErrorCode() == 0) {
                    ArrayList<SYPoiItem> items = poiResult.getPois();
                    final List<NearbyPoiItem> newItems = new ArrayList<>();
                    for (SYPoiItem item : items) {
                        NearbyPoiItem poiItem = new NearbyPoiItem(item.getLatitude(), item.getLongitude(), item.getName(), item.getAddress());
                        newItems.add(poiItem);
                    }
                    // Preselecting the first result means send has a place to use without a tap;
                    // an empty result selects nothing, and sendCurrentLocation then returns
                    // without sending.
                    if (!newItems.isEmpty()) {
                        newItems.get(0).setSelected(true);
                    }
                    // newItems is built off the shared list, so poiItems and the RecyclerView are
                    // changed only on the UI thread, in one step.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            poiItems.clear();
                            poiItems.addAll(newItems);
                            poiAdapter = new PoiAdapter(LocationMapActivity.this, poiItems);
                            poiAdapter.setOnItemClickListener(new PoiAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // Clearing mapMoved before animating to the tapped POI (zoom
                                    // 18, 300 ms) stops that camera move from starting a new
                                    // search that would replace the list.
                                    mapMoved = false;
                                    CameraState state = new CameraState();
                                    state.setZoom(18);
                                    state.setCenter(new SYMapLatLng(poiItems.get(position).getLatitude(), poiItems.get(position).getLongitude()));
                                    mapView.animateCameraTo(state, 300,null,false);
                                    int size = poiItems.size();
                                    // Exactly the tapped index ends up selected; for example,
                                    // tapping position 2 of 5 leaves items 0, 1, 3 and 4
                                    // unselected and item 2 selected.
                                    for (int i = 0 ;i < size ;i++) {
                                        if (i == position) {
                                            poiItems.get(i).setSelected(true);
                                        }else {
                                            poiItems.get(i).setSelected(false);
                                        }
                                    }
                                    poiAdapter.notifyDataSetChanged();
                                }
                            });
                            // Each search creates a new adapter, and the layout manager is set
                            // again along with it.
                            addressList.setLayoutManager(new LinearLayoutManager(LocationMapActivity.this));
                            addressList.setAdapter(poiAdapter);
                        }
                    });
                }
            }
        });
    }

    /**
     * Type 1 opens the pick-and-send mode centred on the device location.
     */
    public static void startForCurrentLocation(Activity activity){
        Intent intent = new Intent(activity,LocationMapActivity.class);
        intent.putExtra("type",1);
        activity.startActivity(intent);
    }

    /**
     * Type 2 shows the given coordinates; the same extras are read again by initViews and
     * navigateToLocation.
     */
    public static void startForLocation(Context context,double lat,double lng){
        Intent intent = new Intent(context,LocationMapActivity.class);
        intent.putExtra("lat",lat);
        intent.putExtra("lng",lng);
        intent.putExtra("type",2);
        context.startActivity(intent);
    }

    private void initViews(Bundle savedInstanceState){
        mapView = (SYMapView) findViewById(R.id.rl_location_map);
        addressList = (RecyclerView) findViewById(R.id.rv_address);
        centerImage = (ImageView) findViewById(R.id.iv_center);
        backButton = (TextView) findViewById(R.id.tv_back);
        sendButton = (TextView) findViewById(R.id.tv_send);
        // The map view gets the saved state on creation, matching onMapSaveState below.
        mapView.onMapCreate(savedInstanceState);
        if (type == 2) {
            // Without a navigator, tapping the button in type 2 would do nothing, so it is hidden
            // instead of being labelled for navigation.
            if (null == NavigationHelper.getInstance()){
                sendButton.setVisibility(View.GONE);
            }else {
                sendButton.setText("导航");
            }
            backButton.setText("返回");
            addressList.setVisibility(View.GONE);
            centerImage.setVisibility(View.GONE);
            // Missing extras default to 0, so the marker then sits at latitude 0, longitude 0.
            double lat = getIntent().getDoubleExtra("lat",0);
            double lng = getIntent().getDoubleExtra("lng",0);
            MarkerConfig markerConfig = new MarkerConfig();
            markerConfig.setLat(lat);
            markerConfig.setLng(lng);
            markerConfig.setIconRes(R.drawable.im_location);
            mapView.addMarker(markerConfig,false);
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // The camera is centred on the marker at zoom 18 with a 10 ms animation, posted 200 ms
            // after initViews.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CameraState state = new CameraState();
                    state.setCenter(new SYMapLatLng(lat,lng));
                    state.setZoom(18);
                    mapView.animateCameraTo(state,10,null,false);
                }
            },200);
        }
    }

    private void startLocating(){
        SYLocationClientOption option = new SYLocationClientOption.Builder().coordinate(1).build();

        // Every location update runs a new searchPoi, so the list is rebuilt and the selection
        // goes back to the first item each time.
        locationManager.startLocation(option,new SYLocationListener() {
            @Override
            public void onLocationChanged(SYLocation location) {
                searchPoi(location.getLatitude(),location.getLongitude());
            }
        });
    }

    private void setupLocationStyle(){
        LocationStyle style = new LocationStyle();
        // The same colour is used for fill and stroke; its leading 0x30 byte is the alpha, about
        // 19% opacity.
        style.setFillColor(Color.parseColor("#30518FFC"));
        style.setStrokeColor(Color.parseColor("#30518FFC"));
        style.setIconRes(R.drawable.im_icon_navi_map);
        mapView.setLocationStyle(style);
    }

    /**
     * Installed only in type 1. Of the gesture callbacks only drag start and drag set mapMoved;
     * the others are empty.
     */
    private void setupMapListeners(){
        mapView.setOnSYMapLoadedListener(new MapLoadedListener() {
            @Override
            public void onMapLoaded() {

            }
        });

        mapView.setOnSYMapGestureListener(new MapGestureListener() {
            @Override
            public void onMapDoubleTap(float x, float y) {

            }

            @Override
            public void onMapLongPress(float x, float y) {

            }

            @Override
            public void onMapTap() {

            }

            @Override
            public void onMapDragStart(float x, float y) {
                mapMoved = true;
            }

            @Override
            public void onMapDrag(float x, float y) {
                mapMoved = true;
            }

            @Override
            public void onMapFling(float x, float y) {

            }

            @Override
            public void onMapZoom(float x, float y) {

            }

            @Override
            public void onMapRotate(float x, float y) {

            }
        });

        mapView.setCameraChangeListener(new CameraChangeListener() {
            @Override
            public void onCameraChange(CameraState cameraState) {

            }

            @Override
            public void onCameraChangeFinish(CameraState cameraState) {
                // mapMoved is not reset here, so after one drag every finished camera change
                // searches again until a list item is tapped.
                if (mapMoved) {
                    SYMapLatLng latLng = cameraState.getCenter();
                    searchPoi(latLng.getLat(),cameraState.getCenter().getLng());
                }
            }
        },false);
    }

    private void setupClickListeners(){
        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    private void navigateToLocation(){
        // Reads the type 2 coordinates from the Intent again, defaulting to 0; with no navigator
        // nothing happens.
        NavigationHelper.Navigator navigator = NavigationHelper.getInstance();
        if (null != navigator) {
            navigator.navigateTo(this,getIntent().getDoubleExtra("lat",0),getIntent().getDoubleExtra("lng",0));
        }
    }

    private void sendCurrentLocation(){
        // The map is cleared before the snapshot listener is set. The whole send chain runs inside
        // onSnapshotWithStatus and only when a bitmap arrives.
        mapView.clearMap();
        mapView.setOnMapScreenShotListener(new OnMapSnapshotListener() {
            @Override
            public void onSnapshot(Bitmap bitmap) {

            }

            @Override
            public void onSnapshotWithStatus(Bitmap bitmap, int status) {
                if (null != bitmap) {
                    NearbyPoiItem selectedPoi = null;
                    // If several items were flagged, the last one in the list wins; the list-tap
                    // handler keeps exactly one flagged.
                    for (NearbyPoiItem poiItem : poiItems) {
                        if (poiItem.isSelected()) {

                            selectedPoi = poiItem;
                        }
                    }
                    // Without a selected POI nothing is written, uploaded or sent, and the screen
                    // stays open.
                    if (null == selectedPoi) {
                        return;
                    }
                    //compress the image
                    String path = getExternalFilesDir("") +File.separator+ System.currentTimeMillis()+".jpg";
                    try {
                        FileOutputStream fos = new FileOutputStream(path);
                        bitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed write stops the chain, so no message is sent.
                        return;
                    }
                    // A final copy is needed so the anonymous upload and send callbacks can
                    // capture the selected POI.
                    final NearbyPoiItem finalSelectedPoi = selectedPoi;
                    PicCompressWorker compressWorker = new PicCompressWorker();
                    compressWorker.setFile(new File(path)).setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            final ImageItem imageItem = new ImageItem();

                            imageItem.setImagePath(file.getAbsolutePath());
                            ImageloadManager.getInstance(IMSessionManager.getContext()).toUploadImage(imageItem, new ImageloadManager.OnImageUploadCallback() {
                                @Override
                                public void onImageUploadCallback(ImageItem imageItemResult, int state, String message) {
                                    ChatLog.logWithTag("toUploadFile"," message : "+message+",state : "+state);
                                    // Only upload state 0 with a non-empty URL goes on to send;
                                    // any other result is just logged and the screen stays open.
                                    if (state==0 && imageItemResult!=null && !TextUtils.isEmpty(imageItemResult.getUrl())){
                                        // send the selected place together with the uploaded snapshot
                                        ChatController chatController = ChatControllerHolder.getInstance().getChatController();
                                        // The message goes to the contact held by the shared
                                        // controller, meaning the chat that opened this screen,
                                        // not one stored in this activity.
                                        if (null != chatController) {
                                            DJIMContacts sessionContactBean = chatController.getContacts();
                                            LocationContent content = new LocationContent();
                                            content.setAddress(finalSelectedPoi.getAddress());
                                            content.setName(finalSelectedPoi.getName());
                                            content.setLongitude(finalSelectedPoi.getLongitude());
                                            content.setLatitude(finalSelectedPoi.getLatitude());
                                            content.setLocalPath(file.getAbsolutePath());
                                            content.setUrl(imageItem.getUrl());
                                            // The factory builds the message for that contact; the
                                            // LocationContent carries the POI's name, address and
                                            // coordinates plus the local and uploaded image paths.
                                            DJIMMessage message2 = MessageFactory.createMessage(sessionContactBean);
                                            message2.setContent(content);
                                            IMSessionManager.sendMessage(sessionContactBean, message2,new ImListeners.SendCallback() {
                                                @Override
                                                public void onSendFailed(int what, DJIMMessage chatMessage) {
                                                    // On failure or success the chat is refreshed and
                                                    // this screen closes.
                                                    ChatControllerHolder.getInstance().getChatController().refreshChat();
                                                    closeActivity();
                                                }

                                                @Override
                                                public void onSendSuccess(DJIMMessage chatMessage) {
                                                    ChatControllerHolder.getInstance().getChatController().refreshChat();
                                                    closeActivity();
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    }).work();
                }
            }
        });
    }

    /**
     * Single exit point used by the back button, the system back and both send results.
     */
    private void closeActivity() {
        finish();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        closeActivity();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The analytics hook runs first; then the click goes by view id. The send button's action
        // depends on type: send in type 1, navigate in type 2.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.tv_back) {
            closeActivity();
        }else if (id == R.id.tv_send) {
            if (type == 1) {
                sendCurrentLocation();
            }else if (type == 2){
                navigateToLocation();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_location_map);

        // Order matters: type must be read before initViews and before the type 1 check that
        // starts locating and installs the drag and camera listeners.
        initLocationManager();
        initViews(savedInstanceState);
        setupLocationStyle();
        if (type == 1) {
            startLocating();
            setupMapListeners();
        }
        setupClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location manager and the map view are both released so location updates and map
        // resources end with the activity.
        locationManager.onDestroy();
        mapView.onMapDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onMapPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onMapResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map writes its state into the same bundle that onCreate later passes to onMapCreate.
        mapView.onMapSaveState(outState);
    }

}
