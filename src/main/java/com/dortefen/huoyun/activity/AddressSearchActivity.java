/*
 * Lets the user choose and edit one order address with a contact name and phone. A search box
 * drives a result list, and a city list with a letter side bar changes the selected city.
 * onViewReady reads the caller's extras and shows either the result list (empty address) or the
 * detail form (filled address). setListShown swaps those two panes and records the choice in
 * listShown, which the IME search action and back handling both read. Default lists are built into
 * searchAddresses from per-city history in AppPrefs plus location or POI entries. Confirming
 * validates the address, prepends it to that city's history and returns it with RESULT_OK; the map
 * screen opened from the right button hands an address back through onActivityResult.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.AddressSearchAdapter;
import com.dortefen.huoyun.adapter.CityListAdapter;
import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.bean.ChangeAddressEvent;
import com.dortefen.huoyun.bean.CityBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.constants.AppConfig;
import com.dortefen.huoyun.helper.CityDataBaseHelper;
import com.dortefen.huoyun.helper.CityHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.map.api.callback.GeocodeCallback;
import com.dortefen.huoyun.map.bean.LatLngPoints;
import com.dortefen.huoyun.map.bean.PoiInfoBean;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.LogReporter;
import com.dortefen.huoyun.utils.TextFilter;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.AutoClearEditView;
import com.dortefen.huoyun.views.QuickSideBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressSearchActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener {
	
	/**
	 * Stays -1 until read from the intent. 100 selects the send-side hints and title and its
	 * stricter rules (phone required, only the selected city's history and POIs accepted). Any
	 * other value follows the receive path, and 101 also shows the city name and adds other
	 * cities' history.
	 */
	private int layoutState = -1;
	private AutoClearEditView searchAddressEdit, mAddressLabelEdit; 
	private EditText contactEdit;
	private EditText phoneEdit;
	private ListView addressListView;
	private ListView cityListView;
	private AddressSearchAdapter addressAdapter;
	private CityListAdapter cityAdapter;
	private View dividerView;
	private TextView chooseCityText;
	private LinearLayout listLayout;
	private LinearLayout detailAddressLayout;
	private Button confirmButton;	
	private Intent intent;
	private CityBean currentCity;
	private List<AddressBean> historyAddresses = new ArrayList<>();
	private List<CityBean> cityList;
	private List<AddressBean> searchAddresses = new ArrayList<>();
	/**
	 * Forwarded unchanged to the map screen, and compared field by field with currentAddress by
	 * isAddressUnchanged when the user backs out of the form.
	 */
	private AddressBean originalAddress = null; //传进来的纯净的地址对象
	private AddressBean currentAddress = null; //当前编辑的地址对象
	private CityBean selectedCity;
	/**
	 * Opaque index supplied by the caller and echoed back unchanged in the result intent.
	 */
	private int position = -1;
	/**
	 * True while the result list pane is visible and the detail form hidden. It gates the IME
	 * search action and makes back finish without asking.
	 */
	private boolean listShown = true;
	/**
	 * Set when a POI callback succeeds or an address is filled in. searchAddress does nothing when
	 * the trimmed text equals it, so filling the box from code does not start a new search.
	 */
	private String lastKeyword = "";
	private String searchText = "";
	private StringBuffer cityNameBuffer = new StringBuffer();
	/**
	 * 0 is default-list mode, where POI results become location and nearby entries. 1 is keyword
	 * mode, where POI results are filtered by city and shown as type 4 entries.
	 */
	private int searchState = 0;
	private QuickSideBar sideBar;
	/**
	 * Letters of the type 1 rows in cityList, in list order, handed to the side bar.
	 */
	private List<String> firstLetters;
	private boolean sideBarShown = false;
	private ArrayList<String> cityNames;
	/**
	 * Reread from AppPrefs by initLocation. 0 stands for a missing stored value and is treated as
	 * "no usable location" by the checks that compare against 0.
	 */
	private double latitude;
	private double longitude;
	
	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_address_search);
		searchAddressEdit = (AutoClearEditView) findViewById(R.id.etSearchAddress);
		mAddressLabelEdit = (AutoClearEditView) findViewById(R.id.et_addr_label);
		// Label input is capped at 30 characters; fillAddressDetail clamps its caret to the same
		// 30.
		mAddressLabelEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
		detailAddressLayout = (LinearLayout) findViewById(R.id.ll_detail_address);
		listLayout = (LinearLayout) findViewById(R.id.layout_list);
		addressListView = (ListView) findViewById(R.id.listView);
		addressAdapter = new AddressSearchAdapter(this);
		addressListView.setAdapter(addressAdapter);
		contactEdit = (EditText) findViewById(R.id.contact);
		// Contact names are limited to 5 characters, and submitAddress further requires every
		// character to pass openOrderDetail.
		contactEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
		phoneEdit = (EditText) findViewById(R.id.phone);
		dividerView = findViewById(R.id.view_line);
		confirmButton = (Button) findViewById(R.id.btn_contactsIpt_Ok);
		chooseCityText = (TextView) findViewById(R.id.tv_choose_city);
		cityListView = (ListView) findViewById(R.id.city_list);
		sideBar = (QuickSideBar) findViewById(R.id.sidebar);
		cityAdapter = new CityListAdapter(this);
		cityListView.setAdapter(cityAdapter);
	}
	
	@Override
	protected void onViewReady() {
	    // Prefers the user-chosen city and falls back to the located city. currentCity can still
	    // be null here, which loadCityData and isCurrentCityLocal check for.
	    currentCity = CityHelper.newInstance().getChoosedCityBean();
        if (currentCity == null) {
            currentCity = CityHelper.newInstance().getLocationCityBean();
        }
        
        initLocation();
        intent = getIntent();
        position = intent.getIntExtra("position", -1);
        layoutState = intent.getIntExtra("layout_state", -1);
        originalAddress = (AddressBean) intent.getSerializableExtra("AddressBean");
        cityNames = intent.getStringArrayListExtra("addressCityList");        
        // selectedCity is a new CityBean built from currentCity, so its setters change only that
        // object, and isCurrentCityLocal can still compare the two ids.
        selectedCity = new CityBean(currentCity);
        initHints();
        
        // State 100 hides the chooser and skips loading the city list, so cityList stays null and
        // the matching helpers accept only the selected city.
        if (layoutState == 100) {
        	chooseCityText.setVisibility(View.GONE);
        } else {
        	loadCityData();
        }
        
        // Edits go into this new bean, leaving originalAddress as the baseline for change
        // detection.
        currentAddress = new AddressBean(originalAddress);
        boolean addressEmpty = isAddressEmpty(currentAddress);
        String cityName = selectedCity.getMCityName();
        if (addressEmpty) { //如果地址为空
            if (layoutState == 101) {
                chooseCityText.setText(cityName);
            }
            setListShown(true);
            //传进来的目的地与当前显示的城市不同时，重新加载默认地址列表
            if (!TextUtils.equals(originalAddress.getDestinationName(), chooseCityText.getText().toString())) {
                showDefaultAddresses();
            }
            openOrderList();
            
        } else {
            // Filled address: the form is shown, and the address's own destination name and id
            // override the city taken from currentCity.
            setListShown(false);
            fillAddressInfo(currentAddress.getAddressName());
            
            String destinationName = currentAddress.getDestinationName();
            if (!StringUtils.isEmptyOrNull(destinationName)) {
                cityName = destinationName;
            }
            
            selectedCity.setMCityName(cityName);
            if (!TextUtils.isEmpty(currentAddress.getDestination_city())) {
                // destination_city must hold a numeric id string; Long.parseLong throws
                // NumberFormatException for anything else.
                selectedCity.setMCityId(Long.parseLong(currentAddress.getDestination_city()));
            }
            
            chooseCityText.setText(cityName);
        }
	}
	
	/**
	 * 初始化city城市列表
 	 */
	private void loadCityData() {
		// Without a current city, cityList and firstLetters stay null and bindCityData passes
		// those nulls on to the adapter and side bar.
		if (currentCity != null) {
			cityList = CityDataBaseHelper.newInstance().getCityListWithHeader();
			firstLetters = getFirstLetters(); 
		}
		bindCityData();
	}
	
	/**
	 * 获取首字母
	 */
	private List<String> getFirstLetters() {
		List<String> firstLetters = new ArrayList<>();
		if (cityList != null && cityList.size() > 0) {
			int size = cityList.size();
			for (int i = 0; i < size; i++) {
				CityBean city = cityList.get(i);
				// Type 1 rows are the ones skipped as cities in every other city loop; here each
				// supplies one side-bar letter.
				if (city.type == 1) {
					firstLetters.add(city.getFirstLetter());
				} 
			}
		}
		return firstLetters;
	}
    
    /**
     * 地图定位初始化
     */
    private void initLocation() {
		// An empty stored value becomes "0", giving latitude 0. A malformed non-empty value makes
		// the BigDecimal constructor throw NumberFormatException.
		String latStr = TextUtils.isEmpty(AppPrefs.getInstance().getLat()) ? "0" : AppPrefs.getInstance().getLat();
		latitude = new BigDecimal(latStr).doubleValue();
		
		String lonStr = TextUtils.isEmpty(AppPrefs.getInstance().getLon()) ? "0" : AppPrefs.getInstance().getLon();
		longitude = new BigDecimal(lonStr).doubleValue();
		
	}
	
    /**
     * 初始化地址文字提示
     */
	private void initHints() {
		// Hints change only for 100 and 101; other states keep the layout's own hints.
		if (layoutState == 100) {
			searchAddressEdit.setHint(getString(R.string.route_start_hint));
			contactEdit.setHint(getString(R.string.contacts_input_send_name));
			phoneEdit.setHint(getString(R.string.contacts_input_send_phone));
		} else if (layoutState == 101) {
			searchAddressEdit.setHint(getString(R.string.route_end_hint));
			contactEdit.setHint(getString(R.string.contacts_input_receive_name));
			phoneEdit.setHint(getString(R.string.contacts_input_receive_phone));
		}
	}
	
	/**
	 * 注册注事件处理函数
	 */
	@Override
	protected void registerHandlers() {
		searchAddressEdit.addTextChangedListener(this);
		searchAddressEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Tapping the search box closes an open city list and its side bar.
				if (cityListView.getVisibility() == View.VISIBLE) {
                    cityListView.setVisibility(View.GONE);
                    sideBar.setVisibility(View.GONE);
                    sideBarShown = false;
				}
			}
		});
		
		searchAddressEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handle = false;
				// The search action is acted on only while the list pane is shown. Returning true
				// consumes it; false lets the default editor handling run.
				if (listShown && actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchAddress(searchAddressEdit.getText().toString().trim());
					handle = true;
				}
				return handle;
			}
		});
		
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// Only view type 0 rows are cities; taps on any other row type are ignored.
				if (cityAdapter.getItemViewType(position) == 0) {
					CityBean cityBean = (CityBean) cityAdapter.getItem(position);
					if (cityBean != null) {
						selectCity(cityBean);
						String keyword = searchAddressEdit.getText().toString();
						// After a city change, a non-empty box reruns the keyword search for the
						// new city, and an empty box rebuilds the default list.
						if (!TextUtils.isEmpty(keyword)) {
						    startCitySearch(keyword);
						} else {
						    showDefaultAddresses();
						}
					} 
				}
			}
		});
		addressListView.setOnItemClickListener(this);
		confirmButton.setOnClickListener(this);
		chooseCityText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The chooser toggles the city list. Closing it hides the whole list pane and then
				// rebuilds results for the current text; opening it clears focus from the search
				// box and scrolls to the first city.
				if (sideBarShown) {
						listLayout.setVisibility(View.GONE);
						cityListView.setVisibility(View.GONE);
						sideBar.setVisibility(View.GONE);
						sideBarShown = false;
						
                        String keyword = searchAddressEdit.getText().toString();
                        if (!TextUtils.isEmpty(keyword)) {
                            startCitySearch(keyword);
                        } else {
                            showDefaultAddresses();
                        }
				} else {
					searchAddressEdit.clearFocus();
					listLayout.setVisibility(View.VISIBLE);
					cityListView.setVisibility(View.VISIBLE);
					cityListView.smoothScrollToPosition(0);
					sideBar.setVisibility(View.VISIBLE);
					sideBarShown = true;
				}
			} 
		});
		
		sideBar.setListener(new QuickSideBar.LetterListener() {
			@Override
			public void openOrderDetail(String letter) {
				// Jumps to the first adapter item whose first letter equals the tapped letter;
				// when no item matches, the selection is left where it was.
				final int size = cityAdapter.getCount();
				for (int i = 0; i < size; i++) {
					CityBean city = (CityBean) cityAdapter.getItem(i);
					if (city != null && letter.equals(city.getFirstLetter())) {
						cityListView.setSelection(i);
						break;
					} 
				}
			}			
		});
	}
	
	/**
	 * A null city is ignored, so a failed lookup in onItemClick keeps the current city. The id and
	 * name are copied into the existing selectedCity object, which is then passed to the city
	 * adapter.
	 */
	private void selectCity(CityBean city) {
		if (city != null) {
			clearAddressLists();
			chooseCityText.setText(city.getMCityName());
			cityListView.setVisibility(View.GONE);
			sideBar.setVisibility(View.GONE);
			sideBarShown = false;
			
			selectedCity.setMCityId(city.getMCityId());
			selectedCity.setMCityName(city.getMCityName());
			
			cityAdapter.setLocationCity(selectedCity);
			addressAdapter.clearAddresses();
		} 
	}
	
	@Override
	protected void onClickListener(View v) {		
		// Contact fields are copied into currentAddress first because submitAddress validates the
		// phone from currentAddress but the name from the edit box.
		if (v == confirmButton) {
			currentAddress.setName(contactEdit.getText().toString().trim());
			currentAddress.setPhone(phoneEdit.getText().toString().trim());		        
			submitAddress();
		} else if (v == rightButton) {
			if(layoutState == 100){
				AnalyticsHelper.onEvent(this, "UMENG_CONSUMMATEORDERSTARTADDRESS_SWITCHMAPVIEW_CLICK");
			}else{
				AnalyticsHelper.onEvent(this, "UMENG_CONSUMMATEORDERENDDDRESS_SWITCHMAPVIEW_CLICK");
			}
	        hideKeyboard();
            Intent intent = new Intent(this, AddressSearchMapActivity.class);
            intent.putExtra("layout_state", layoutState);
            intent.putExtra("addressCityList", cityNames);
            intent.putExtra("AddressBean", originalAddress);
            startActivityForResult(intent, 0);
            overridePendingTransition(R.anim.slide_in_bottom,
                    android.R.anim.fade_out);
		}
	}

	/**
	 * 更新标题
	 */
	@Override
	protected void updateTitle() {
		// 100 gets the send title; every other value, including -1, gets the receive title.
		switch (layoutState) {
		case 100:
			titleText.setText(getString(R.string.contacts_input_send_title));
			break;
		default:
			titleText.setText(getString(R.string.contacts_input_receive_title));
			break;
		}
		rightButton.setText(R.string.map_search);
		rightButton.setTextColor(getResources().getColor(R.color.c666666));
		rightButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Each edit clears the visible results before the new text is handled.
		addressAdapter.clearAddresses();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Also fires for the setText in fillAddressInfo. The city list is closed before searching
		// so the results are not hidden behind it.
		String keyword = s.toString().trim();
		listLayout.setVisibility(View.GONE);
		cityListView.setVisibility(View.GONE);
		sideBar.setVisibility(View.GONE);
		sideBarShown = false;
		
		searchAddress(keyword);
	}
	
	/**
	 * 根据关键字搜索地址
	 * @param keyword
	 */
	private void searchAddress(String keyword) {
		// Example: fillAddressInfo("Gate 3") sets lastKeyword to "Gate 3", then setText calls back
		// here with "Gate 3", which equals lastKeyword, so nothing runs. Empty text rebuilds the
		// default list; other text switches to keyword search.
		searchText = keyword;
        if (!TextUtils.equals(lastKeyword, searchText)) {
            setListShown(true);
            if (TextUtils.isEmpty(keyword)) {
                addressAdapter.clearAddresses();
                showDefaultAddresses();
            } else {
            	startCitySearch(keyword);
            }
        }
	}
	
	private void showSearchResults() {
		// Only a non-empty list replaces the adapter content and opens the pane; an empty list
		// leaves the adapter as it was.
		if (searchAddresses != null && searchAddresses.size() > 0) {
			setListShown(true);
			addressAdapter.setAddresses(searchAddresses);
		}
	}

	
	/**
	 * 创建当前定位地址
	 */
	
    private AddressBean buildLocationAddress() {
    	// Returns a type 1 address from the stored location only when the located and local cities
    	// agree, the selected city is the current city, both coordinates are non-zero and the
    	// stored detail is non-empty; otherwise it returns null. The stored detail becomes the
    	// address name and the stored address becomes the detail line.
    	initLocation();
		AddressBean addressBean = null;
        String address = AppPrefs.getInstance().getAddress();
        String addressDetal = AppPrefs.getInstance().getAddressDetails();
        if (CityHelper.newInstance().LocalCityEqualsLocationCity() && isCurrentCityLocal()
                && latitude != 0 && longitude != 0 && !TextUtils.isEmpty(addressDetal)) {
        	addressBean = new AddressBean();
        	addressBean.setsAddressDetail(address);
        	addressBean.setAddressName(addressDetal);
            addressBean.setLat(latitude);
            addressBean.setLng(longitude);
            addressBean.setType(1);
        } 
        return addressBean;
	}
    
    /**
     * 展示当前定位地址
     */
	private void showDefaultAddresses() {
		// When the location is usable (the buildLocationAddress checks minus the detail text),
		// this only sets searchState to 0 and leaves filling the list to the POI callback.
		// Otherwise it fills the list from history at once.
		searchAddressEdit.setFocusable(true);
		searchAddressEdit.requestFocus();
		searchAddresses.clear();
		initLocation();
        if (CityHelper.newInstance().LocalCityEqualsLocationCity() && isCurrentCityLocal() 
               && latitude != 0 && longitude != 0) {
			searchState = 0;
        } else {
        	copyHistoryToSearch();
        	showSearchResults();
        }
	}
	

	/**
	 * 创建周边POI地址
	 * 
	 * @param poiItem
	 * @return
	 */
	private AddressBean addLocationOrNull(PoiInfoBean poiItem, boolean isDefault) {
		// Returns null for a null POI. The POI's location must be non-null; the callers check this
		// before calling. Type 1 marks the default first entry and type 3 a nearby entry.
		AddressBean addressBean = null;
		if(poiItem != null){
			addressBean = new AddressBean();
			addressBean.setsAddressDetail(poiItem.getAddress());
			addressBean.setAddressName(poiItem.getName());
			addressBean.setLat(poiItem.getLocation().latitude);
			addressBean.setLng(poiItem.getLocation().longitude);
			addressBean.setType(isDefault ? 1 : 3);
		}
		return addressBean;
	}

	
	/**
	 * 刷新城市地址列表
	 */
    private void refreshCityAddresses() {
    	// Reloads the selected city's history first, so other cities (state 101 only) fill only
    	// the slots left before the retryCount cap.
    	clearAddressLists();
        if (selectedCity != null) {
        	addSelectedCityAddresses();
            if (layoutState == 101) {
                addCitySuggestions();
            }
        }
    }
    
    /**
     * 清空所有地址历史列表
     */
    private void clearAddressLists() {
    	// Only the history list and the adapter are cleared; searchAddresses keeps its contents.
    	if (historyAddresses != null && historyAddresses.size() > 0) {
    		historyAddresses.clear();
    	}
    	
    	if (addressAdapter != null) {
    		addressAdapter.clearAddresses();
    	}
    }
    
    /**
     * 添加其他城市的地址历史数据
     */
    private void addCitySuggestions() {
        // Skips type 1 rows and the selected city itself, and stops as soon as the history list is
        // full.
        if (cityList != null && cityList.size() > 0) {
        	int size = cityList.size();
            for (int i = 0; i < size; i++) {
            	 if (isHistoryFull()) break;
                 CityBean item = cityList.get(i);
                if (item != null && item.type != 1 && !TextUtils.equals(selectedCity.getMCityName(), item.getMCityName())) {
                    loadCityAddresses(item.getMCityName());
                }
            }
        }
	}
    
    /**
     * 历史地址列表是否填满
     * @see com.dortefen.huoyun.constants.AppConfig#retryCount
     */
	private boolean isHistoryFull() {
		// Tests for equality with the cap, which works because every loader checks it before each
		// single add, so the size never steps past the cap.
		return historyAddresses != null && historyAddresses.size() == AppConfig.retryCount;
	}
    /**
     * 添加当前选择城市的地址历史数据
     */
    private void addSelectedCityAddresses() {            
    	loadCityAddresses(selectedCity.getMCityName());
    }
    
    /**
     * 加载指定城市的地址历史数据
     * @param cityName
     */
    private void loadCityAddresses(String cityName) {
    	// Reads the JSON array stored under this city's name and appends matching entries as type
    	// 2 beans. Malformed JSON is caught and logged. The latitude and longitude entries must be
    	// numeric strings, because Double.parseDouble throws NumberFormatException, which the
    	// JSONException catch does not handle.
    	if (!TextUtils.isEmpty(cityName)) {
	        String fillOrderInfo = AppPrefs.getInstance().getFillOrderAddrs(cityName);
	        if (!StringUtils.isEmptyOrNull(fillOrderInfo)) {
	            try {
					JSONArray jsonArray = new JSONArray(fillOrderInfo);
					if (jsonArray.length() > 0) { 
						int lenSum = jsonArray.length();
						// Takes at most the first 3 stored entries per city; for an array of 5,
						// only indices 0, 1 and 2 are read.
						for (int j = 0; j < lenSum && j < 3; j++) {
							if (isHistoryFull()) break;
							JSONObject fillInfoOld = jsonArray.optJSONObject(j);
							if (fillInfoOld != null) {
								String cityId = fillInfoOld.optString("city");
								if (isCityIdMatched(cityId)) {
									AddressBean cashe = new AddressBean();
									
									cashe.setDestinationName(cityName);
									cashe.setAddressName(fillInfoOld.optString("address"));
									cashe.setsAddressDetail(fillInfoOld.optString("addressDetail"));
									cashe.setmAddressDetaillias(fillInfoOld
											.optString("address_detail"));
									
									double lat = Double.parseDouble(fillInfoOld.optString("latitude"));
									double lon = Double.parseDouble(fillInfoOld.optString("longitude"));
									
									cashe.setLat(lat);
									cashe.setLng(lon);
									cashe.setType(2);
									historyAddresses.add(cashe);
								}
							} 
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
        	}
	    } 
    }
    
    /**
     * 判断指定的城市Id跟当前显示的城市Id是否一致
     * @param cityId
     * @return
     */
    private boolean isCityIdMatched(String cityId) {
        // optString returns "" for a missing "city" key, and an empty id is accepted. Any id equal
        // to the selected city's is accepted. In state 100 every other id is rejected; in other
        // states, an id of any non-header city in cityList is also accepted.
        boolean result = false;
        if (cityId.equals("")
                || TextUtils.equals(String.valueOf(selectedCity.getMCityId()), cityId)) {
            result = true;
        } else if (layoutState == 100) {
            result = false;
        } else if (cityList != null && cityList.size() > 0) {
        	int size = cityList.size();
            for (int i = 0; i < size; i++) {
                CityBean cityBean = cityList.get(i);
                if (cityBean != null && cityBean.type != 1 && TextUtils.equals(cityId, String.valueOf(cityBean.getMCityId()))) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

	/**
	 * 将历史地址复制到地址位置列表
	 */
	private void copyHistoryToSearch() {
        // Appends to searchAddresses without clearing it, so entries added before this call
        // (location or first POI) stay ahead of the history entries.
        refreshCityAddresses();
        for (AddressBean addressBean : historyAddresses) {
        	searchAddresses.add(addressBean);
        }
    }
	
	/**
	 * 添加搜索结果
	 * @param poiItems
	 */
	private void addPoiResults(List<PoiInfoBean> poiItems) {
		// Keeps only POIs with a location whose city passes containsCityName and marks them type
		// 4. If some POIs arrive but none pass, the adapter is set to an empty list.
		if (poiItems != null && poiItems.size() > 0) {
			List<AddressBean> addresses = new ArrayList<>();
			int count = poiItems.size();
	        for (int i = 0; i < count; ++i) {
	        	PoiInfoBean poiItem = poiItems.get(i);
	            String cityName = poiItem.getCity();
	            LatLngPoints point = poiItem.getLocation();
	            if (containsCityName(cityName) && point != null) {
	            	AddressBean addressBean = new AddressBean();
	            	addressBean.setDestinationName(cityName);
	            	addressBean.setsAddressDetail(poiItem.getAddress());
	            	addressBean.setAddressName(poiItem.getName());
	            	addressBean.setLat(point.latitude);
	            	addressBean.setLng(point.longitude);
	            	addressBean.setType(4);
	            	addresses.add(addressBean);
	            }
			}
			addressAdapter.setAddresses(addresses);
		}
	}
	
	/**
	 *  指定的城市是否包含在城市列表中
	 * @param cityName
	 * @return
	 */
	private boolean containsCityName(String cityName) {
		boolean exsit = false;
        // Matching is by substring, so a POI city "Foo City" matches a selected city named "Foo".
        // An empty name never matches, and state 100 accepts only the selected city.
        if (TextUtils.isEmpty(cityName)) {
            exsit = false;
        } else {          
        	String selectCity = selectedCity.getMCityName();
            if (!TextUtils.isEmpty(selectCity) && cityName.contains(selectCity)) {
                exsit = true;
            } else if (layoutState == 100) {
                exsit = false;
            } else if (cityList != null && cityList.size() > 0) {
            	int size = cityList.size();
                for (int i = 0; i < size; i++) {
                    CityBean cityBean = cityList.get(i);
                    if (cityBean != null && !TextUtils.isEmpty(cityBean.getMCityName())
                            && cityBean.type != 1
                            && cityName.contains(cityBean.getMCityName())) {
                        exsit = true;
                        break;
                    }
                }
            }
        }
        return exsit;
	}
	
	/**
	 * 获取POI 搜索结果回调通知
	 */
	GeocodeCallback poiSearchCallback = new GeocodeCallback() {
		@Override
		public void onGeocodeSuccess(boolean isSloved, List<PoiInfoBean> poiItems) {
			// Only the isSloved == false case is handled, and it records the current keyword. Mode
			// 0 results are used only while the selected city is the current city; mode 1 results
			// are shown only when non-empty.
			if (!isSloved) {
			 lastKeyword = searchText;
				if (searchState == 0) {
					if (isCurrentCityLocal()) {
						handlePoiResults(poiItems);
					}
				 }else if(searchState == 1){
					if (poiItems != null && poiItems.size() > 0) {
						setListShown(true);
						addPoiResults(poiItems);
					}
				 }
			}
		}

		@Override
		public void onGeocodeError(boolean isSloved, int status) {
			// A failure in default-list mode still builds the list, from the location address and
			// history only.
			if (!isSloved && searchState == 0) {
				handlePoiResults(null);
			}
		}
	};
	
	/**
	 * 开始城市搜索
	 * @param keyword
	 */
	private void startCitySearch(String keyword) {
		// Resets the buffer to the selected city's name, or a fixed city name when none is
		// selected, and switches the callback to keyword mode.
		cityNameBuffer.setLength(0);
		cityNameBuffer.append(selectedCity == null ? "北京" : selectedCity.getMCityName());
		searchState = 1;
	}

	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		// The tapped adapter item becomes currentAddress. The city chooser is synced to that
		// item's destination name when the adapter can find that city.
		setListShown(false);
		currentAddress = (AddressBean) addressAdapter.getItem(position);

		String address = currentAddress.getAddressName();
		if (!TextUtils.isEmpty(address)) {
			fillAddressInfo(address);
			selectCity(cityAdapter.findCity(currentAddress.getDestinationName()));
		}

		// History (type 2) and nearby (type 3) picks log separate analytics events; other types
		// log nothing.
		if (currentAddress.getType() == 2) {
			AnalyticsHelper.onEvent(this, "HisoryAddressClick");
		} else if (currentAddress.getType() == 3) {
			AnalyticsHelper.onEvent(this, "AroundAddressClick");
		}
	}

	private void fillAddressInfo(String address) {
		if (!TextUtils.isEmpty(address)) {
			// Both keywords are set before setText so the text watcher sees an unchanged keyword.
			// Turning focusable off and focusable-in-touch-mode on drops the current focus while a
			// tap can still focus the box.
			searchText = address;
			lastKeyword = address;
			
			searchAddressEdit.setText(address);
			searchAddressEdit.setSelection(address.length());
			searchAddressEdit.setFocusable(false);
			searchAddressEdit.setFocusableInTouchMode(true);
			contactEdit.setText(currentAddress.getName());
		}

		// The address's own phone wins. Without one, state 100 fills the default phone and the
		// receive side keeps whatever the field holds.
		if (currentAddress != null && !TextUtils.isEmpty(currentAddress.getPhone())) {
			phoneEdit.setText(currentAddress.getPhone());
		} else if (layoutState == 100) {
			phoneEdit.setText(getDefaultPhone());
		}
	}
	
	/**
	 * 根据当前地址填充联系人与地址信息
	 */
	protected void openOrderList(){		
	    // State 100 with an empty address first tries the location address. If there is none,
	    // currentAddress becomes new AddressBean(true), the default list is shown and
	    // originalAddress is left as passed in. Otherwise the location bean becomes both
	    // currentAddress and originalAddress, and default phone and name are prefilled into the
	    // fields and the bean.
	    switch(layoutState){
	    case 100:
        	if (isAddressEmpty(currentAddress)) {
        		AddressBean addressBean  = buildLocationAddress();
        		currentAddress = addressBean == null ? new AddressBean(true) : addressBean;
        		if(addressBean == null){
        			setListShown(true);
                	showDefaultAddresses();
                	break;
        		}
        		originalAddress = addressBean == null ? new AddressBean(true) : addressBean;
            	String phone = getDefaultPhone();
                if (!TextUtils.isEmpty(phone)) {
                	phoneEdit.setText(phone);
                	originalAddress.setPhone(phone);
                }
                String name = getDefaultName();
                if (!TextUtils.isEmpty(name)) {
                	contactEdit.setText(name);
                	originalAddress.setName(name);
                }                
            } else {
            	// Existing contact values are copied into the fields only when non-empty, so the
            	// hints stay visible otherwise.
            	if (!currentAddress.getName().equals("")) {
            		contactEdit.setText(currentAddress.getName());
            	}
            	if (!currentAddress.getPhone().equals("")) {
            		phoneEdit.setText(currentAddress.getPhone());
            	} 
            }
	        if(!currentAddress.isEmptyAddress()){
	        	fillAddressInfo(currentAddress.getAddressName());
	        	fillAddressDetail(currentAddress.getmAddressDetaillias());
	        }    
            break;
        default:
        	if (!currentAddress.getName().equals("")) {
        		contactEdit.setText(currentAddress.getName());
        	}
			if (!currentAddress.getPhone().equals("")) {
				phoneEdit.setText(currentAddress.getPhone());
			}
		    if(!currentAddress.isEmptyAddress()){
		    	fillAddressInfo(currentAddress.getAddressName());
		    	fillAddressDetail(currentAddress.getmAddressDetaillias());
		    }
			break;
	    }
	}
	
	private void fillAddressDetail(String mAddressDetaillias) {
		// InputFilters also apply to setText, so a 35-character label is cut to 30 and the caret
		// lands at 30, the end of the kept text.
		mAddressLabelEdit.setText(mAddressDetaillias);
		int length = mAddressDetaillias.length();
		int pos = length <= 30 ? length : 30 ;
		mAddressLabelEdit.setSelection(pos);
	}

	private String getDefaultPhone(){
		// Falls back from the logged-in mobile to the last shipper phone, then to "", so it never
		// returns null.
		String phone = UserHelper.newInstance().getMobile();
		if (StringUtils.isEmptyOrNull(phone)) {
		    phone = AppPrefs.getInstance().getLastShipperPhone();
		    if (StringUtils.isEmptyOrNull(phone)) {
                phone = "";
            }
		}
		return phone;
	}
	
	private String getDefaultName(){
		// Last shipper name, or "" when none is stored.
		String shipperName = AppPrefs.getInstance().getLastShipperName();
		String name = StringUtils.isEmptyOrNull(shipperName) ? "" : shipperName;
		return name;
	}
	
	private void submitAddress() {
		// Logged before validation, so every confirm tap is recorded, including rejected ones.
		trackConfirmEvent();
		
		// Checks run in order and the first failure stops the submit. State 100 needs a phone, and
		// the toast shows the phone field's hint. A non-empty name must pass openOrderDetail,
		// otherwise it is cleared. A non-empty phone needs at least 7 characters, so "12345" is
		// rejected.
		if(layoutState == 100 && StringUtils.isEmptyOrNull(currentAddress.getPhone())) {
			ToastUtils.showToast(phoneEdit.getHint().toString());
		} else if (!StringUtils.isEmptyOrNull(contactEdit.getText().toString()) && !openOrderDetail(contactEdit.getText().toString())) {
			ToastUtils.showToast(R.string.contactsinput_name_tips);
			contactEdit.setText("");
		} else if (!StringUtils.isEmptyOrNull(currentAddress.getPhone()) && currentAddress.getPhone().length() < 7) {
			ToastUtils.showToast(R.string.contactsinput_phone_tips);
		} else {
			// The send side stores name and phone, which getDefaultName and getDefaultPhone offer
			// next time.
			if (layoutState == 100) {
				AppPrefs.getInstance().setLastShipperName(currentAddress.getName());
				AppPrefs.getInstance().setLastShipperPhone(currentAddress.getPhone());
			} 
			// The label is filtered, then the selected city's name and id (as a string) are
			// stamped onto the address before it is saved and returned.
			String filterText = TextFilter.filterText(mAddressLabelEdit.getText().toString().trim());
			currentAddress.setmAddressDetaillias(filterText);
			currentAddress.setDestinationName(selectedCity.getMCityName());
			currentAddress.setDestination_city(""+selectedCity.getMCityId());
			
			saveRecentAddress(currentAddress);
			
			// The result goes into the same intent that started this screen, along with the
			// caller's position and layout state.
			intent.putExtra("NAME", currentAddress);
			intent.putExtra("position", position);
			intent.putExtra("layout_state", layoutState);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private void trackConfirmEvent() {
		if (layoutState == 100) {
			LogReporter.getInstance().log("发货信息页-确定");
		}else {
		    LogReporter.getInstance().log("收货信息页-确定");
		}
	}

	private boolean isAddressEmpty(AddressBean address) {
		return address == null || address.isEmptyAddress();
	}
		
	private void setListShown(boolean shown) {
	    // The two panes are mutually exclusive: exactly one is visible after each call.
	    detailAddressLayout.setVisibility(!shown ? View.VISIBLE : View.GONE);
	    listLayout.setVisibility(!shown ? View.GONE : View.VISIBLE);
		listShown = shown;
	}

    /**
     * Returns true for null or empty text, and otherwise only when every character lies in U+4E00
     * to U+9FA5. A name containing a Latin letter, digit or space returns false.
     */
    public static boolean openOrderDetail(String str) {
        if (!StringUtils.isEmptyOrNull(str)) {
            Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
            for (int i = 0; i < str.length(); i++) {
                if (!p.matcher(str.substring(i, i + 1)).find()) {
                    return false;
                }
            }
        }
        return true;
    }

	/**
	 * Reloads the selected city's history, moves the saved address to the front and trims to
	 * AppConfig.retryCount. It then writes every entry under the selected city's name with that
	 * city's id. loadCityAddresses reads only 3 stored entries, so at most 4 are written back, or
	 * fewer if the cap is smaller.
	 */
	private void saveRecentAddress(AddressBean addressBean) {
		JSONArray jsonArray = null;
		try {
			if (historyAddresses != null) {
				historyAddresses.clear();
			}
			loadCityAddresses(selectedCity.getMCityName());
			addRecentAddress(addressBean);
			if (historyAddresses.size() > AppConfig.retryCount) {
				for (int i = historyAddresses.size() - 1; i >= AppConfig.retryCount; i--) {
					historyAddresses.remove(i);
				}
			}
			jsonArray = new JSONArray();
			for (AddressBean address : historyAddresses) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("address", address.getAddressName());
				jsonObject.put("addressDetail", address.getsAddressDetail());
				jsonObject.put("latitude", address.getLat());
				jsonObject.put("longitude", address.getLng());
				jsonObject.put("city", selectedCity.getMCityId());
				jsonObject.put("address_detail", address.getmAddressDetaillias());
				jsonArray.put(jsonObject);
			}
			AppPrefs.getInstance().saveFillOrderAddrs(selectedCity.getMCityName(), jsonArray.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
     
    /**
     * A duplicate is an entry with the same address name and detail; only the first one found is
     * removed before the new bean is inserted at index 0. A null bean is ignored.
     */
    private void addRecentAddress(AddressBean addressBean) {
        if(addressBean != null){
            if (historyAddresses.size() > 0) {  
            	int size = historyAddresses.size();
                for (int i = 0; i < size; i++) {
                    AddressBean oldAddress = historyAddresses.get(i);
                    if (oldAddress != null) {
                        if (TextUtils.equals(addressBean.getAddressName(), oldAddress.getAddressName())
                                && TextUtils.equals(addressBean.getsAddressDetail(), oldAddress.getsAddressDetail())) {
                            historyAddresses.remove(i);
                            break;
                        }
                    }
                }
            }
            historyAddresses.add(0, addressBean);
        }
    }

	@Override
	public void onBackPressed() {
	    handleBack();
	}
	
    /**
     * With the list pane shown, back finishes at once. On the form, the typed contact values are
     * copied into currentAddress first; if it differs from originalAddress a dialog is shown whose
     * negative button finishes, and otherwise the screen finishes.
     */
    private void handleBack() {
        if (listShown) {
            finish();
        } else {
            if (layoutState == 100) {
            	LogReporter.getInstance().log("发货信息页-back");
            }else{
                LogReporter.getInstance().log("收货信息页-back");
            }
            currentAddress.setName(contactEdit.getText().toString().trim());
            currentAddress.setPhone(phoneEdit.getText().toString().trim());
            
            boolean hasModify = true;
            if (isAddressUnchanged()) {
                hasModify = false;
            }
            if (hasModify) {
                String title = getString(R.string.contactsinput_unsave_info);
                DialogManager.getInstance().showCommonDialog(this, title, getString(R.string.reserve_btn), null, getString(R.string.remark_change_giveup),
                        new DialogManager.NegativeButtonListener() {
                            @Override
                            public void onNegativeButtonClicked(String number) {
                                finish();
                            }
                        });
            } else {
                finish();
            }
        }
    }

    private boolean isAddressUnchanged() {
        // Compares the detail, address name, contact name and phone with String.equals, so all
        // four must be non-null on currentAddress.
        return currentAddress.getsAddressDetail().equals(originalAddress.getsAddressDetail())
                && currentAddress.getAddressName().equals(originalAddress.getAddressName())
                && currentAddress.getName().equals(originalAddress.getName())
                && currentAddress.getPhone().equals(originalAddress.getPhone());
    }
    
    private void bindCityData() {
    	// Must run after cityList and firstLetters are loaded; loadCityData calls it last.
    	cityAdapter.setLocationCity(selectedCity);
    	cityAdapter.addCities(cityList);
    	sideBar.setLetters(firstLetters);
	}

	private boolean isCurrentCityLocal() {
		// False when either city is missing; otherwise the ids are compared with equals, so by
		// value.
		return currentCity == null || selectedCity == null ? false : currentCity.getMCityId()
		        .equals(selectedCity.getMCityId());
	}

	@Override
	protected boolean shouldInjectSuper() {
		return true;
	}
	
	/**
	 * Receives an address and city from an event. It switches to the form, fills the fields and
	 * replaces selectedCity with the event's city object. History is reloaded only when that city
	 * differs from the current one.
	 */
	public void onEventMainThread(ChangeAddressEvent event) {
		setListShown(false);
		searchAddressEdit.setFocusable(false);
		searchAddressEdit.setFocusableInTouchMode(true);
		currentAddress = event.getAddressBean();
		fillAddressInfo(currentAddress.getAddressName());

		CityBean city = event.getSelectCity();
		if (!selectedCity.equals(city)) {
			selectedCity = city;
			refreshCityAddresses();
		}
		chooseCityText.setText(selectedCity.getMCityName());
	}
	
    /**
     * Resulting order in state 100: first POI (or the location address) as type 1, then history as
     * type 2, then POIs from index 1 as type 3. Other states get history followed by all POIs as
     * type 3.
     */
    private void handlePoiResults(List<PoiInfoBean> poiItems) {
    	if(poiItems != null && poiItems.size() > 0){
    		addFirstPoiAddress(poiItems);
    	}else{
    		addLocationAddress();
    	}
    	copyHistoryToSearch();
        if(poiItems != null && poiItems.size() > 0){
        	addNearbyAddresses(poiItems);
        } 
        showSearchResults();
	}
    
    // Brif 创建附近
    private void addNearbyAddresses(List<PoiInfoBean> poiItemsDetail) {
    	 if(poiItemsDetail != null && poiItemsDetail.size() > 0){
             // State 100 starts at index 1 because index 0 was already added as the default entry
             // by addFirstPoiAddress.
             int i = layoutState == 100 ? 1 : 0 ;
             for (i = i ; i < poiItemsDetail.size(); i++){
            	 PoiInfoBean poiItem = poiItemsDetail.get(i);
                 if (poiItem != null && poiItem.getLocation() != null) {
                	 searchAddresses.add(addLocationOrNull(poiItem, false));
                 }
             }
    	 }
	}

	// Brif 创建当前位置地址
    private void addLocationAddress() {
    	AddressBean addressBean = buildLocationAddress();
	    // The stored location is added as a fallback only on the send side.
	    if (addressBean != null && layoutState == 100) {
	    	searchAddresses.add(addressBean);
	    }
	}
    
	private void addFirstPoiAddress(List<PoiInfoBean> poiItemsDetai) {
	   if(poiItemsDetai != null && poiItemsDetai.size() > 0){
		   PoiInfoBean poiItem = poiItemsDetai.get(0);
           // Only the send side promotes the first POI to a default type 1 entry.
           if (poiItem != null && poiItem.getLocation() != null && layoutState == 100) {
        	   AddressBean addressBean = addLocationOrNull(poiItem, true);
        	   if(addressBean != null){
        		   searchAddresses.add(addressBean);
        	   }
           }
       }
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Empties and releases the lists and adapters when the screen is destroyed.
		super.onDestroy();
		if(firstLetters != null){
			firstLetters.clear();
			firstLetters = null;
		}
		if(historyAddresses != null ){
			historyAddresses.clear();
			historyAddresses = null;
		}
		if(searchAddresses != null){
			searchAddresses.clear();
			searchAddresses = null;
		}
		if(cityNames != null){
			cityNames.clear();
			cityNames = null;
		}
		if(cityList != null){
			cityList.clear();
			cityList = null;
		}
		if(addressAdapter != null){
			addressAdapter = null;
		}
		
		if(cityAdapter!= null){
			cityAdapter = null;
		} 
	}
	
	/**
	 * 还原编辑的地址信息
	 */
    private void restoreEditedAddress() {
		// Called after the map screen returns. It fills the fields from the returned address,
		// closes any open city list and shows the form; a null address changes nothing.
		if(currentAddress != null){
			if (!currentAddress.getName().equals("")) {
				contactEdit.setText(currentAddress.getName());
			}
			if (!currentAddress.getPhone().equals("")) {
				phoneEdit.setText(currentAddress.getPhone());
			} 
			if(!currentAddress.isEmptyAddress()){
				fillAddressInfo(currentAddress.getAddressName());
				fillAddressDetail(currentAddress.getmAddressDetaillias());
			}
			if (cityListView.getVisibility() == View.VISIBLE) {
				cityListView.setVisibility(View.GONE);
				sideBar.setVisibility(View.GONE);
				sideBarShown = false;
			}
			setListShown(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results from the map screen (request code 0) are used. The position extra is
		// read but its value is not kept, and the returned bean replaces currentAddress.
		if (resultCode == RESULT_OK) {
		    switch (requestCode) {
			case 0:
				data.getIntExtra("position", 0);
				currentAddress = (AddressBean) data.getSerializableExtra("NAME");
				restoreEditedAddress();
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
